package com.ixritia.mylibrary.constantsdata;

/**
 * 通用常量
 */
public class MyLibraryConstants {

    /**
     * 每页显示多少条目数据
     */
    public static final int COMM_PAGE_SIZE = 10;
    /**
     * 显示第几页，指定页数
     */
    public static final int COMM_FIRST_PAGE_NUM = 1;

}
