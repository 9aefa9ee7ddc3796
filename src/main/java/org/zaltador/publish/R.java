package org.zaltador.publish;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int splash=0x7f020001;
    }
    public static final class string {
        public static final int app_name=0x7f030007;
        public static final int bjm_cancel=0x7f030003;
        public static final int bjm_force_update=0x7f030000;
        public static final int bjm_no=0x7f030005;
        public static final int bjm_normal_update=0x7f030001;
        public static final int bjm_ok=0x7f030002;
        public static final int bjm_update_message=0x7f030006;
        public static final int bjm_yes=0x7f030004;
    }
}
