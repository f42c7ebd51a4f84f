/*
 * Holds a presenter reference and declares an abstract contract getter.
 */
package com.brivatia.basevpn.mvp;

public abstract class BaseUIModel<P extends BaseUIPresenter, CONTRACT> {
    public P p;

    public BaseUIModel(P p) {
        this.p = p;
    }

    public abstract CONTRACT getContract();

}
