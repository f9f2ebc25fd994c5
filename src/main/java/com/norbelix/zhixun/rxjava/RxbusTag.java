/*
 * Holds the event classes posted on RxBus; subscribers pick events by class and read the int tag.
 */
package com.norbelix.zhixun.rxjava;

public class RxbusTag {

    //tag说明：Fragment布局的id
    public static class ChangeFragmentTag{
        /**
         * A fragment layout id, which BankCardActivity also uses as the fragment's tag.
         */
        public int tag;

        public ChangeFragmentTag(int tag) {
            this.tag = tag;
        }
    }

    public static class ScollToTopTag{

    }

    public static class BindPhoneTag{
        public int tag;

        public BindPhoneTag(int tag) {
            this.tag = tag;
        }
    }
}
