/*
 * Holds payment partner, seller, private key and public key strings in static fields, which stay
 * null until setPayInfo stores them.
 */
package cn.ixritia.mmi.mbox_lxnz.zhifubao;

/**
 * 支付宝相关密钥
 */
public class Keys {
	
    public static String DEFAULT_PARTNER ;
    public static String DEFAULT_SELLER ;
    public static String PRIVATE ;
    public static String PUBLIC ;
    
    /**
     * All four values are replaced together, and any of them can be set to null.
     */
    public static void setPayInfo(String default_parter, String default_seller,String privatekey, String publickey){
    	Keys.DEFAULT_PARTNER = default_parter;
    	Keys.DEFAULT_SELLER = default_seller;
    	Keys.PRIVATE = privatekey;
    	Keys.PUBLIC = publickey;
    }
}
