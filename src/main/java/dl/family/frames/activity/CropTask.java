/*
 * Finds faces in a downscaled copy of the crop activity's bitmap and builds the starting crop
 * highlight. run reads the image view's matrix, shrinks the bitmap to at most 256 pixels wide, and
 * turns scale into the factor that maps detector coordinates back to full size. It then fills
 * faces and faceCount and posts ApplyCropRunnable to the owner's handler. cropToFace and
 * cropCenterSquare read the matrix and scale that run sets, so they belong after it.
 */
package dl.family.frames.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;

import dl.family.frames.crop.HighlightView;

class CropTask implements Runnable {
    final CropPhotoActivity owner;
    /**
     * Number of faces findFaces stored in faces; stays 0 when detection is off or there is no
     * bitmap.
     */
    int faceCount;
    /**
     * Holds at most three results, since the detector is built with this array's length as its
     * limit.
     */
    FaceDetector.Face[] faces;
    /**
     * Starts at 1; run sets it to the downscale factor and then to its inverse.
     */
    float scale;
    Matrix matrix;

    CropTask(CropPhotoActivity owner) {
        this.owner = owner;
        this.scale = 1.0F;
        this.faces = new FaceDetector.Face[3];
    }

    final void cropToFace(FaceDetector.Face face) {
        PointF c = new PointF();
        // Half-size is twice the scaled eye distance, so the square spans four eye distances: eyes
        // 20 apart at scale 4 give 80, then 160.
        int cropSquareSize = (int) (face.eyesDistance() * scale) * 2;
        face.getMidPoint(c);
        c.x *= scale;
        c.y *= scale;
        int x = (int) c.x;
        int y = (int) c.y;

        HighlightView localCrop = new HighlightView(owner.imageView);
        int width = owner.bitmap.getWidth();
        int height = owner.bitmap.getHeight();

        Rect imageRect = new Rect(0, 0, width, height);

        // Starts as a point at the face centre and grows by cropSquareSize on every side. Each
        // overflow check shrinks both axes by the overflow, so the box stays square and centred:
        // centre (100, 500) with 160 gives (-60, 340, 260, 660), and the left fix yields (0, 400,
        // 200, 600).
        RectF initialCropRect = new RectF(x, y, x, y);
        initialCropRect.inset(-cropSquareSize, -cropSquareSize);
        if (initialCropRect.left < 0) {
            initialCropRect.inset(-initialCropRect.left, -initialCropRect.left);
        }
        if (initialCropRect.top < 0) {
            initialCropRect.inset(-initialCropRect.top, -initialCropRect.top);
        }
        if (initialCropRect.right > imageRect.right) {
            initialCropRect.inset(initialCropRect.right
                    - imageRect.right, initialCropRect.right - imageRect.right);
        }
        if (initialCropRect.bottom > imageRect.bottom) {
            initialCropRect.inset(initialCropRect.bottom - imageRect.bottom,
                    initialCropRect.bottom - imageRect.bottom);
        }
        // The last argument is true only when both aspect values are non-zero, which fixes the
        // crop's ratio.
        localCrop.setup(matrix, imageRect, initialCropRect, owner.circleCrop,
                owner.aspectX != 0 && owner.aspectY != 0);

        // Adds without clearing, so several faces give several highlights.
        owner.imageView.add(localCrop);
    }

    final void cropCenterSquare() {
        HighlightView localCrop = new HighlightView(owner.imageView);

        int width = owner.bitmap.getWidth();
        int height = owner.bitmap.getHeight();

        Rect imageRect = new Rect(0, 0, width, height);

        // Side is four fifths of the shorter edge, cut on one axis by the aspect ratio and then
        // centred: 1000x600 at 4:3 gives 480 by 360 at left 260, top 120.
        int smallSize = Math.min(width, height);
        smallSize = smallSize * 4 / 5;

        int requiredWidth = smallSize;
        int requiredHeight = smallSize;
        if ((owner.aspectX != 0) && (owner.aspectY != 0)) {
            if (owner.aspectX > owner.aspectY) {
                requiredHeight = smallSize * owner.aspectY / owner.aspectX;
            } else {
                requiredWidth = smallSize * owner.aspectX / owner.aspectY;
            }
        }

        int left = (width - requiredWidth) / 2;
        int top = (height - requiredHeight) / 2;
        RectF cropSquareRect = new RectF(left, top, left + requiredWidth, top
                + requiredHeight);

        localCrop.setup(matrix, imageRect, cropSquareRect, owner.circleCrop,
                owner.aspectX != 0 && owner.aspectY != 0);

        // Earlier highlights are cleared so only the centred box remains.
        owner.imageView.highlightViews.clear();
        owner.imageView.add(localCrop);
    }

    private Bitmap scaleBitmapForDetection() {
        // With no bitmap, nothing is detected; bitmaps 256 pixels wide or less keep scale at 1.
        if (owner.bitmap == null)
            return null;
        if (owner.bitmap.getWidth() > 256)
            scale = 256.0F / owner.bitmap.getWidth();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(this.scale, this.scale);
        return Bitmap.createBitmap(owner.bitmap, 0, 0, owner.bitmap.getWidth(), owner.bitmap.getHeight(), scaleMatrix, true);
    }

    @Override
    public void run() {
        // Read before scale changes; both crop methods pass it to HighlightView.setup.
        matrix = owner.imageView.getImageMatrix();
        Bitmap scaledBitmap = scaleBitmapForDetection();
        // From here scale maps detector coordinates to bitmap pixels: a 1024-wide bitmap gives
        // 0.25, inverted to 4.
        scale = (1.0F / scale);
        if ((scaledBitmap != null) && (owner.faceDetectionEnabled)) {
            FaceDetector detect = new FaceDetector(scaledBitmap.getWidth(), scaledBitmap.getHeight(), this.faces.length);
            this.faceCount = detect.findFaces(scaledBitmap, this.faces);
        }
        // Frees the scaled copy, but never the owner's bitmap in case createBitmap returned that
        // same object.
        if ((scaledBitmap != null) && (scaledBitmap != owner.bitmap)) {

            scaledBitmap.recycle();
        }
        // Results reach the crop screen only through this posted runnable.
        owner.handler.post(new ApplyCropRunnable(this));
    }

}
