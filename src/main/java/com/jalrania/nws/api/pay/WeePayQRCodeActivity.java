/*
 * Shows the WeChat code_url passed in the link extra as a QR image for scanning. Pressing either
 * the completed button or close calls exit, which reports PaymentCode.CANCELED to PaymentManager
 * and finishes, so this screen itself never reports success.
 */
package com.jalrania.nws.api.pay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrania.nws.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class WeePayQRCodeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wee_pay_qrcode);
        String link = getIntent().getStringExtra("link");
        ImageView imageView = findViewById(R.id.imageView);
        Bitmap bitmap = generateQRCode(link);
        imageView.setImageBitmap(bitmap);
        int completedId = getResources().getIdentifier("layout_wxqrcode_completed", "id", getPackageName());
        RelativeLayout layout = findViewById(completedId);
        layout.setOnClickListener(view -> exit());
    }

    /**
     * Encodes data as a 300 by 300 QR matrix and turns it into a bitmap. It returns null on
     * WriterException, and setImageBitmap(null) then leaves the image empty.
     */
    private Bitmap generateQRCode(String data) {
        MultiFormatWriter barcodeWriter = new MultiFormatWriter();
        final int w = 300;
        final int h = 300;
        try {
            BitMatrix bm = barcodeWriter.encode(data, BarcodeFormat.QR_CODE, w, h);
            BarcodeEncoder be = new BarcodeEncoder();
            return be.createBitmap(bm);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void closeDialog(View v) {
        exit();
    }

    /**
     * Reports the cancel before finish, so PaymentManager can also close the chooser activity
     * behind this one.
     */
    private void exit() {
        PaymentManager.getInstance().cancel();
        finish();
    }
}
