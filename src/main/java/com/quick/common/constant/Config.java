package com.quick.common.constant;

/**
 * Config:配置项
 */
public class Config {

    // Tbox轮训周期
    public static final long APP_POLLING_TBOX = 4000;

    // APP推荐分享图片
    public static final String URL_SHARE_IMAGE = "https://static.example/icon/logo.png";

    // APP引导页过度时间
    public static final long APP_WELCOME_DELAY = 2500;

    // RecyclerView分页步长
    public static final int PAGE_LIMIT = 10;

    // RecyclerView分页步长最大值
    public static final int PAGE_LIMIT_MAX = 100;

    // 地图缩放级别：默认15
    public static final float DEFAULT_ZOOM = 15f;

    // 地图缩放级别：城市12
    public static final float DEFAULT_CITY_ZOOM = 12f;

    // 经纬度：纬度默认值，北京
    public static final String LATLNG_DEFAULT_LATITUDE = "39.914271";

    // 经纬度：经度默认值，北京
    public static final String LATLNG_DEFAULT_LONGITUDE = "116.402544";

    // 高德定位SDK：定位成功返回值
    public static final int AMAP_LOCATION_SUCCESS = 0;

    // 图片加载缓存：默认使用的内存大小（40MB）
    public static final int MEMORYCACHE = 40 * 1024 * 1024;

    // 图片加载缓存：最大缓存大小（1GB）
    public static final long MAX_PIC_CACHE = 1 * 1024 * 1024 * 1024;
}
