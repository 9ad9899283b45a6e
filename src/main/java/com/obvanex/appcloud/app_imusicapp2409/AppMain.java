package com.obvanex.appcloud.app_imusicapp2409;

import com.obvanex.appcloud.activity.AppcloudMainActivity;

/**
 * 主类。
 */
public class AppMain extends AppcloudMainActivity
{

}
