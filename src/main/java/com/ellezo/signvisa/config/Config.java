/*
 * Constants shared across the SDK. It holds string keys such as contractNo, orderNo and signFlag,
 * int ids selecting a server environment, result codes for the signing flow, and the wait texts
 * shown in loading dialogs.
 */
package com.ellezo.signvisa.config;

/**
 * 公用参数Config
 *
 * @fileName Config
 * @packageName com.ellezo.signvisa.config
 */
public class Config {

    /**
     * 贷款信息
     */
    public static final String LOAN_INFORMATION = "3";

    /**
     * 托收授权
     */
    public static final String CREDITMATERIALS_UPLOAD = "creditMaterialsUpload";


    /**
     * UPFILE自动上传 1230
     */
    public static final int UPFILE = 1230;

    /* 正式 */
    public static final int HOST_FORMAL = 0;
    /* 186 */
    public static final int HOST_186 = 1;
    /* 6262 */
    public static final int HOST_6262 = 2;
    /* 银行外网测试 */
    public static final int HOST_BANK_TEST = 3;
    /* 演示 */
    public static final int HOST_DEMONSTRATE = 4;
    /* 209 */
    public static final int HOST_209 = 5;
    /* 6767 */
    public static final int HOST_6767 = 6;
    /* 苏州演示 */
    public static final int HOST_SUZHOU_FORMAL = 8;
    /* 苏州testABC */
    public static final int HOST_ABC_TEST = 7;

    /**
     * Compare against the constant rather than the literal 909, so the sender and the receiver of
     * the result stay in step.
     */
    public static final int BackSuccessResultCode = 909;

    /*商品方式*/
    public static final String batch_Hand = "2";

    /**
     * These strings are static but not final, so an assignment anywhere changes the value that
     * every later reader sees.
     */
    public static String YUAN = "元";

    /*统一message*/
    public static String LoadWiat = "加载中,请稍等";
    /**
     * Wait-dialog texts of the kind passed as loadingDialogMsg to BaseActivity.request.
     */
    public static String SubmitWiat = "数据提交中,请稍等";
    public static String REALNAMEAUTH = "实名认证中,请稍等";
    public static String ContractSign = "合同加载中,请稍等";
    public static String Contractcreate = "合同生成中,请稍等";
    /* 提交后网络返回 */
    public static String CONTRACTNO = "contractNo";
    /**
     * Key under which the sign task id is read or stored. Like CONTRACTNO it is not final and can
     * be reassigned.
     */
    public static String SIGNTASKID = "signTaskId";

    /**
     * Unlike the keys above, these two are final and cannot be changed at run time.
     */
    public static final String SIGN_FLAG = "signFlag";
    public static final String ORDERNO = "orderNo";

    /**
     * 申请订单
     */
    public static final String DATA = "data";
    /**
     * 判断是否是演示环境
     */
    public static final String VISA_HOST = "VISA_Host";
    /**
     * 当前环境切换
     */
    public static final String HOST = "Host";

    /* 公有code */
    /**
     * 合同签署成功
     */
    public static final int SIGN_COMPLETE_RESULT = 0x101;
    /**
     * 合同签署失败
     */
    public static final int SIGN_BACK_FAILURE = 0x102;
    /**
     * 回退到首页
     */
    public static final int SIGN_BACK = 0xFF;
    /**
     * 界面需要刷新
     */
    public static final int SIGN_BACK_RESULT = 0x100;
    /**
     * 收集资料,合同签署完毕再次回调sdk资料收集
     */
    public static final int SIGN_AGAGIN_SENd = 0x103;
    /**
     * 回到sdk入口
     */
    public static final int SIGN_BACK_SDK = 0x104;

    /**
     * 盖章
     */
    public static final String AFFIX_MAKE = "0";

    /**
     * 签字
     */
    public static final String AFFIX_AUTOGRAPH = "1";
}
