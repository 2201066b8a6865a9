/*
 * Robolectric tests that run DBAdapter against a real application context: stored drawing steps,
 * saved painting progress, and favourite flags. Every test builds its own DBAdapter. Progress is
 * read back through getPaintBitmap, which also fills the static share.count and share.bitmap, so
 * those fields are only checked after that call.
 */
package com.zalsabex.glowcoloringapp.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.zalsabex.glowcoloringapp.Share.share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Random;

/**
 * Native graphics mode makes Bitmap pixels and PNG compression real, so png() yields actual image
 * bytes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DBAdapterTest {

    /**
     * Builds a size-by-size PNG of random pixels. The fixed seed gives the same bytes on every
     * run, and the noise keeps the file from compressing to almost nothing.
     */
    static byte[] png(int size) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Random r = new Random(1);
        for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) b.setPixel(x, y, r.nextInt());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void stepsAreStoredOnceInPositionOrderWithTheirCounts() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        // The fourth argument acts as the step position and the eighth as its step count, as the
        // assertions below read them back. Position 2 is inserted first on purpose.
        db.insertData("6", "601", "M2 2 L3 3", 2, 0, "Null", "Blob", "5", "Null", 0);
        db.insertData("6", "601", "M1 1 L2 2", 1, 0, "Null", "Blob", "0", "Null", 0);
        // A second row at position 1 is dropped: the first one kept wins, so neither "M9 9 L9 9"
        // nor its count 7 is returned.
        db.insertData("6", "601", "M9 9 L9 9", 1, 0, "Null", "Blob", "7", "Null", 0);
        // Rows under another id (602) must not be counted with 601.
        db.insertData("6", "602", "M0 0 L1 1", 1, 0, "Null", "Blob", "3", "Null", 0);
        assertEquals(Arrays.asList("M1 1 L2 2", "M2 2 L3 3"), db.getPathData("6", "601"));
        // The counts follow the same position order as the paths (position 1 gave "0", position 2
        // gave "5"), returned as integers.
        assertEquals(Arrays.asList(0, 5), db.getStepCountData("6", "601"));
        assertEquals(2, db.gettablesize("6", "601"));
        // Position 2 was stored for 601; position 3 never was.
        assertTrue(db.CheckIsDataAlreadyInDBorNot("tbl_svgdata", "601", "2"));
        assertFalse(db.CheckIsDataAlreadyInDBorNot("tbl_svgdata", "601", "3"));
    }

    @Test
    public void progressIsStoredThenResetAndOnlyAPaintingWorthKeepingIsHandedBack() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        db.insertData("6", "601", "M1 1 L2 2", 1, 0, "Null", "Blob", "0", "Null", 0);
        db.insertData("6", "601", "M2 2 L3 3", 2, 0, "Null", "Blob", "5", "Null", 0);
        // Before any progress is saved there is no painting, and share.count reads 0.
        assertNull(db.getPaintBitmap("6", "601"));
        assertEquals(0, share.count);

        // Count 1 with a 40-pixel painting and an 8-pixel background; the 8 px width read below
        // shows that the background is what lands in share.bitmap.
        db.updateCountAndImg("6", "601", 1, png(40), png(8), "{}");
        assertNotNull(db.getPaintBitmap("6", "601"));
        assertEquals(1, share.count);
        assertEquals(8, share.bitmap.getWidth());

        // With a 1-pixel painting and no background, no painting is returned, yet share.count
        // still follows the stored count.
        db.updateCountAndImg("6", "601", 2, png(1), null, "{}");
        assertNull(db.getPaintBitmap("6", "601"));
        assertEquals(2, share.count);
        // no stored background: the last picture's background is not shown again
        assertNull(share.bitmap);

        db.updateCountAndImg("6", "601", 3, png(40), png(8), "{}");
        // resetdata clears the saved progress and image, but both step rows stay (table size 2).
        db.resetdata("6", "601");
        assertNull(db.getPaintBitmap("6", "601"));
        assertEquals(0, share.count);
        assertNull(share.bitmap);
        assertEquals(2, db.gettablesize("6", "601"));
    }

    @Test
    public void aPictureListedAgainKeepsItsFavourite() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        // A path first listed as not favourite reads false.
        db.addFavdata("/pictures/a.jpeg", false);
        assertFalse(db.is_fav("/pictures/a.jpeg"));
        db.updateFav("/pictures/a.jpeg", true);
        // ViewSaveImagesActivity lists every picture through addFavdata(path, false) on each visit
        db.addFavdata("/pictures/a.jpeg", false);
        // Adding an existing path again leaves its stored flag untouched.
        assertTrue(db.is_fav("/pictures/a.jpeg"));
        // A path never added reads as not favourite.
        assertFalse(db.is_fav("/pictures/b.jpeg"));
    }
}
