package com.obterex.sdk;

public final class R {

    public static final class string {
        public static final int fp__error_0 = 2131099808;
        public static final int fp__error_0100 = 2131099809;
        public static final int fp__error_0101 = 2131099810;
        public static final int fp__error_0102 = 2131100003;
        public static final int fp__error_0103 = 2131099811;
        public static final int fp__error_0104 = 2131099812;
        public static final int fp__error_1101 = 2131099813;
        public static final int fp__error_1102 = 2131099814;
        public static final int fp__error_1103 = 2131099815;
        public static final int fp__error_1104 = 2131099816;
        public static final int fp__error_1105 = 2131099817;
        public static final int fp__error_1106 = 2131099818;
        public static final int fp__error_1107 = 2131099819;
        public static final int fp__error_1108 = 2131099820;
        public static final int fp__error_1109 = 2131099821;
        public static final int fp__error_1110 = 2131099822;
        public static final int fp__error_1111 = 2131099823;
        public static final int fp__error_1112 = 2131099824;
        public static final int fp__error_1113 = 2131099825;
        public static final int fp__error_1114 = 2131099826;
        public static final int fp__error_1115 = 2131099827;
        public static final int fp__error_1116 = 2131099828;
        public static final int fp__error_1117 = 2131099829;
        public static final int fp__error_1118 = 2131099830;
        public static final int fp__error_1119 = 2131099831;
        public static final int fp__error_1120 = 2131099832;
        public static final int fp__error_1121 = 2131099833;
        public static final int fp__error_1122 = 2131099834;
        public static final int fp__error_1123 = 2131099835;
        public static final int fp__error_1124 = 2131099836;
        public static final int fp__error_1125 = 2131099837;
        public static final int fp__error_1126 = 2131099838;
        public static final int fp__error_1127 = 2131099839;
        public static final int fp__error_1128 = 2131099840;
        public static final int fp__error_1129 = 2131099841;
        public static final int fp__error_1130 = 2131099842;
        public static final int fp__error_1131 = 2131099843;
        public static final int fp__error_1132 = 2131099844;
        public static final int fp__error_1133 = 2131099845;
        public static final int fp__error_1200 = 2131099846;
        public static final int fp__error_1201 = 2131099847;
        public static final int fp__error_1202 = 2131099848;
        public static final int fp__error_1203 = 2131099849;
        public static final int fp__error_1204 = 2131099850;
        public static final int fp__error_1205 = 2131099851;
        public static final int fp__error_1206 = 2131099852;
        public static final int fp__error_1207 = 2131099853;
        public static final int fp__error_1208 = 2131099854;
        public static final int fp__error_2000 = 2131099855;
        public static final int fp__error_2001 = 2131099856;
        public static final int fp__error_2002 = 2131099857;
        public static final int fp__error_2003 = 2131099858;
        public static final int fp__error_2004 = 2131099859;
        public static final int fp__error_2005 = 2131099860;
        public static final int fp__error_2006 = 2131099861;
        public static final int fp__error_2007 = 2131099862;
        public static final int fp__error_2008 = 2131099863;
        public static final int fp__error_2100 = 2131099864;
        public static final int fp__error_2101 = 2131099865;
        public static final int fp__error_2102 = 2131099866;
        public static final int fp__error_2103 = 2131099867;
        public static final int fp__error_2104 = 2131099868;
        public static final int fp__error_2105 = 2131099869;
        public static final int fp__error_2106 = 2131099870;
        public static final int fp__error_2107 = 2131099871;
        public static final int fp__error_2108 = 2131099872;
        public static final int fp__error_2200 = 2131099873;
        public static final int fp__error_2201 = 2131099874;
        public static final int fp__error_2202 = 2131099875;
        public static final int fp__error_2203 = 2131099876;
        public static final int fp__error_2204 = 2131099877;
        public static final int fp__error_2205 = 2131099878;
        public static final int fp__error_2206 = 2131099879;
        public static final int fp__error_2207 = 2131099880;
        public static final int fp__error_2208 = 2131099881;
        public static final int fp__error_2209 = 2131099882;
        public static final int fp__error_2210 = 2131099883;
        public static final int fp__error_2211 = 2131099884;
        public static final int fp__error_2300 = 2131099885;
        public static final int fp__error_2301 = 2131099886;
        public static final int fp__error_2302 = 2131099887;
        public static final int fp__error_2303 = 2131099888;
        public static final int fp__error_3000 = 2131099889;
        public static final int fp__error_3001 = 2131099890;
        public static final int fp__error_3002 = 2131099891;
        public static final int fp__error_3003 = 2131099892;
        public static final int fp__error_3100 = 2131099893;
        public static final int fp__error_3101 = 2131099894;
        public static final int fp__error_3102 = 2131099895;
        public static final int fp__error_3103 = 2131099896;
        public static final int fp__error_3200 = 2131099897;
        public static final int fp__error_3201 = 2131099898;
        public static final int fp__error_3202 = 2131099899;
        public static final int fp__error_3203 = 2131099900;
        public static final int fp__error_9999 = 2131099901;

        public string() {
        }
    }

    public R() {
    }
}
