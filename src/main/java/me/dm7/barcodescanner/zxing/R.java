package me.dm7.barcodescanner.zxing;

public final class R {

    public static final class attr {
        public static final int shouldScaleToFill = 0x7f0100ba;
        public static final int laserEnabled = 0x7f0100bb;
        public static final int laserColor = 0x7f0100bc;
        public static final int borderColor = 0x7f0100bd;
        public static final int maskColor = 0x7f0100be;
        public static final int borderWidth = 0x7f0100bf;
        public static final int borderLength = 0x7f0100c0;
        public static final int roundedCorner = 0x7f0100c1;
        public static final int cornerRadius = 0x7f0100c2;
        public static final int squaredFinder = 0x7f0100c3;
        public static final int borderAlpha = 0x7f0100c4;
        public static final int finderOffset = 0x7f0100c5;
    }

    public static final class color {
        public static final int viewfinder_border = 0x7f0d0192;
        public static final int viewfinder_laser = 0x7f0d0193;
        public static final int viewfinder_mask = 0x7f0d0194;
    }

    public static final class integer {
        public static final int viewfinder_border_length = 0x7f0a0000;
        public static final int viewfinder_border_width = 0x7f0a0001;
    }

    public static final class styleable {
        public static final int[] BarcodeScannerView = { attr.shouldScaleToFill, attr.laserEnabled, attr.laserColor, attr.borderColor, attr.maskColor, attr.borderWidth, attr.borderLength, attr.roundedCorner, attr.cornerRadius, attr.squaredFinder, attr.borderAlpha, attr.finderOffset };
        public static final int BarcodeScannerView_shouldScaleToFill = 0;
        public static final int BarcodeScannerView_laserEnabled = 1;
        public static final int BarcodeScannerView_laserColor = 2;
        public static final int BarcodeScannerView_borderColor = 3;
        public static final int BarcodeScannerView_maskColor = 4;
        public static final int BarcodeScannerView_borderWidth = 5;
        public static final int BarcodeScannerView_borderLength = 6;
        public static final int BarcodeScannerView_roundedCorner = 7;
        public static final int BarcodeScannerView_cornerRadius = 8;
        public static final int BarcodeScannerView_squaredFinder = 9;
        public static final int BarcodeScannerView_borderAlpha = 10;
        public static final int BarcodeScannerView_finderOffset = 11;
    }
}
