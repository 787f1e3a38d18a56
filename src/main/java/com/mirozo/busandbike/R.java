package com.mirozo.busandbike;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int atras2=0x7f020000;
        public static final int balloon_overlay_close=0x7f020001;
        public static final int balloon_overlay_focused=0x7f020002;
        public static final int bicicleta16=0x7f020003;
        public static final int bike=0x7f020004;
        public static final int botontussam2=0x7f020005;
        public static final int circuloazul=0x7f020006;
        public static final int dibujotussam=0x7f020007;
        public static final int dondevamos1=0x7f020008;
        public static final int icono=0x7f020009;
        public static final int mapa=0x7f02000a;
        public static final int parking=0x7f02000b;
        public static final int principal=0x7f02000c;
        public static final int sbus=0x7f02000d;
        public static final int seviciboton4=0x7f02000e;
    }
    public static final class id {
        public static final int Button01=0x7f080022;
        public static final int EditText02=0x7f080012;
        public static final int LinearLayout01=0x7f08001f;
        public static final int LinearLayout02=0x7f08001c;
        public static final int PrimerBus=0x7f080023;
        public static final int RelativeLayout01=0x7f080005;
        public static final int SegundoBus=0x7f080024;
        public static final int TextLinea=0x7f08001d;
        public static final int TextParada=0x7f080020;
        public static final int TextView01=0x7f08000e;
        public static final int TextView02=0x7f080011;
        public static final int TextView03=0x7f080014;
        public static final int TextView04=0x7f08000c;
        public static final int TextView05=0x7f08000f;
        public static final int actualizabd=0x7f080013;
        public static final int adView=0x7f080015;
        public static final int balloon_inner_layout=0x7f080001;
        public static final int balloon_item=0x7f080004;
        public static final int balloon_item_snippet=0x7f080003;
        public static final int balloon_item_title=0x7f080002;
        public static final int balloon_main_layout=0x7f080000;
        public static final int destinomixto=0x7f080009;
        public static final int enviamixto=0x7f08000b;
        public static final int general=0x7f08001b;
        public static final int imageView1=0x7f080017;
        public static final int imageView2=0x7f080018;
        public static final int imageView3=0x7f080019;
        public static final int imageView4=0x7f080028;
        public static final int linarLayoutPrincipal=0x7f080016;
        public static final int mnMenu1=0x7f080025;
        public static final int mnMenu2=0x7f080026;
        public static final int mnMenu3=0x7f080027;
        public static final int myMapView1=0x7f08001a;
        public static final int origenmixto=0x7f080007;
        public static final int spinnerLinea=0x7f08001e;
        public static final int spinnerParadas=0x7f080021;
        public static final int spinneropcionmixto=0x7f08000a;
        public static final int textodestinomixto=0x7f080008;
        public static final int textoorigenmixto=0x7f080006;
        public static final int valoractual=0x7f08000d;
        public static final int valornuevo=0x7f080010;
    }
    public static final class layout {
        public static final int bocadillo=0x7f030000;
        public static final int main=0x7f030001;
        public static final int mixto=0x7f030002;
        public static final int opciones=0x7f030003;
        public static final int principal=0x7f030004;
        public static final int tab_dos=0x7f030005;
        public static final int tab_uno=0x7f030006;
    }
    public static final class menu {
        public static final int menu=0x7f070000;
        public static final int menubici=0x7f070001;
        public static final int menusug=0x7f070002;
        public static final int menuvolver=0x7f070003;
    }
    public static final class string {
        public static final int Bus=0x7f050002;
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
    public static final class xml {
        public static final int initialvalues_v1=0x7f040000;
        public static final int tables=0x7f040001;
    }
}
