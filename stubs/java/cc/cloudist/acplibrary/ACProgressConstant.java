// Stand-in for ACProgressLite (cc.cloudist.acplibrary), not the real library: the spin direction constant.
package cc.cloudist.acplibrary;

public class ACProgressConstant {
    public static final int DIRECT_CLOCKWISE = 100;
}
