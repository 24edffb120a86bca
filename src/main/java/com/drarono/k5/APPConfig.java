/*
 * Exposes app-wide settings as constants, read once from ReadConfig.returnConfig() when the class
 * first loads.
 */
package com.drarono.k5;

import com.drarono.k5.model.ConfigPojo;
import com.drarono.k5.tool.ReadConfig;

/**
 * 配置应用程序的相关信息
 */
public class APPConfig {

    /* 是否处于调试模式 */
    public static final boolean DEBUG = false;
    /**
     * Declared before the constants below because static initializers run in textual order, and
     * each constant reads from this object.
     */
    private static ConfigPojo configPojo = ReadConfig.returnConfig();

    public static final String FROUMID = configPojo.getForoumId();
    public static final String SERIALID = configPojo.getSerialId();
    public static final String CARNAME = configPojo.getCarName();
    public static final String PID = configPojo.getPid();

}
