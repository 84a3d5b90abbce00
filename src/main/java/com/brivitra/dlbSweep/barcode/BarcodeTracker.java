/*
 * Ties one tracked barcode to one label graphic. The label is added to the overlay and refreshed
 * while the barcode is seen, and removed when the barcode goes missing or tracking ends. The
 * hosting activity is told once when a new barcode first appears.
 */
package com.brivitra.dlbSweep.barcode;

import android.content.Context;

import com.lannofen.LabelOverlay;
import com.brivitra.dlbSweep.cam.GraphicOverlay;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeTracker extends Tracker<Barcode> {

    public GraphicOverlay<LabelOverlay> overlay;

    public LabelOverlay graphic;

    public BarcodeUpdateListener listener;

    public BarcodeTracker(GraphicOverlay<LabelOverlay> overlay,
                          LabelOverlay graphic, Context context) {

        this.overlay = overlay;
        this.graphic = graphic;

        // The context must implement BarcodeUpdateListener, otherwise construction fails at once
        // with a RuntimeException instead of at the first detection.
        if (context instanceof BarcodeUpdateListener) {

            listener = (BarcodeUpdateListener) context;
        } else {

            throw new RuntimeException("Hosting activity must implement BarcodeUpdateListener");
        }
    }

    @Override
    public void onDone() {
        overlay.remove(graphic);
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detectionResults,
                                     Barcode item) {

        overlay.add(graphic);
        graphic.updateItem(item);
    }

    @Override
    public void onNewItem(int i, Barcode barcodeResult) {

        graphic.setId(i);
        listener.onBarcodeDetected(barcodeResult);
    }

    @Override
    public void onMissing(Detector.Detections<Barcode> detections) {
        overlay.remove(graphic);
    }

    public interface BarcodeUpdateListener {

        void onBarcodeDetected(Barcode barcode);
    }
}
