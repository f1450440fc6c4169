package jp.brivilio.beetlemania;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int bullet=0x7f020001;
        public static final int button=0x7f020002;
        public static final int droid=0x7f020003;
        public static final int droid2=0x7f020004;
        public static final int enemy1=0x7f020005;
        public static final int help=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int item=0x7f020008;
        public static final int laughingman=0x7f020009;
        public static final int star_g=0x7f02000a;
        public static final int star_r=0x7f02000b;
        public static final int star_y=0x7f02000c;
        public static final int ufo=0x7f02000d;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int hit=0x7f050000;
        public static final int poko=0x7f050001;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int factory_reset=0x7f060002;
        public static final int hello=0x7f060000;
        public static final int pause_back=0x7f060005;
        public static final int pause_tap=0x7f060004;
        public static final int renda=0x7f060007;
        public static final int restart=0x7f060006;
        public static final int title=0x7f060003;
    }
    public static final class xml {
        public static final int setting=0x7f040000;
        public static final int setting_en=0x7f040001;
    }
}
