/*
 * Declares an empty final class with no members.
 */
package com.obvanex.appcloud.app_imusicapp2409;

public final class AppConfig {
}
