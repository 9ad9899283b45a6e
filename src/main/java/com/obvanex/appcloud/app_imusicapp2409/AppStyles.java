/*
 * Exposes one public static array holding four integer style identifiers.
 */
package com.obvanex.appcloud.app_imusicapp2409;

/**
 * 资源ID信息。
 */
public final class AppStyles {
    public static final int[] styleIds = {
            2130771968,
            2130771969,
            2130771970,
            2130771971
    };
}
