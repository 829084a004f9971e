/*
 * Integer tags for each kind of report: login 0, level-up 1, create 2, exit 3, EFFECTIVER 4 and
 * pay 5, all distinct.
 */
package gank.com.andriodgamesdk.config;

/**
 * 上报类型
 *     用于标记各类上报
 */
public class ReportType {
    
    /**
     * 玩家登录后的上报标记
     */
    public static final int LOGIN = 0;
    public static final int LEVEL_UP = 1;
    public static final int CREATE = 2;
    public static final int EXIT = 3;
    public static final int EFFECTIVER = 4;


    /**
     * 充值上报
     */
    public static final int PAY = 5;
}
