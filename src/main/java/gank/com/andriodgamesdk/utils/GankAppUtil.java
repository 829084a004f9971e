package gank.com.andriodgamesdk.utils;

/**
 * Same helpers as GankAppUtils (getApplicationName is read through this name).
 */
public class GankAppUtil extends GankAppUtils {
}
