/*
 * Checks a Data Matrix reader against symbols encoded by ZXing's writer and drawn into a test
 * bitmap. The image helper scales each module to a 5×5 pixel block inside a 4-module white margin,
 * can turn the picture by quarter turns, and feeds it through RGBLuminanceSource and
 * HybridBinarizer. Decoding is tried once with the PURE_BARCODE hint and several times without
 * hints, where the reader has to find the symbol itself, across four turns and in a rectangular
 * shape. A blank image must throw NotFoundException in both modes.
 */
package datamatrix

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.EncodeHintType
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.datamatrix.DataMatrixWriter
import com.google.zxing.datamatrix.encoder.SymbolShapeHint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class DataMatrixReaderTest {
    private val pure = mapOf<DecodeHintType?, Any?>(DecodeHintType.PURE_BARCODE to true)

    /** Draws the symbol with 5-pixel modules and a 4-module white margin, turned [turns] × 90°. */
    private fun image(text: String, shape: SymbolShapeHint = SymbolShapeHint.FORCE_SQUARE, turns: Int = 0): BinaryBitmap {
        // The helper treats each bit of the returned matrix as one module and scales it up below.
        val symbol = DataMatrixWriter().encode(text, BarcodeFormat.DATA_MATRIX, 0, 0, mapOf(EncodeHintType.DATA_MATRIX_SHAPE to shape))
        // Adding 8 gives a 4-module margin on each side. For example, a 10×10 symbol becomes (10 +
        // 8) × 5 = 90 pixels per side.
        val bits = BitMatrix((symbol.width + 8) * 5, (symbol.height + 8) * 5)
        for (y in 0 until symbol.height) for (x in 0 until symbol.width) {
            // Module (x, y) fills the block starting at pixel ((x + 4) × 5, (y + 4) × 5). For
            // example, module (0, 0) covers pixels 20 to 24 on both axes.
            if (symbol.get(x, y)) bits.setRegion((x + 4) * 5, (y + 4) * 5, 5, 5)
        }
        // Each call turns the whole picture, margin included, a quarter turn.
        repeat(turns) { bits.rotate90() }
        // The array is row-major, so index it maps to x = it % width and y = it / width. Set bits
        // become black (0) and clear bits become white.
        val rgb = IntArray(bits.width * bits.height) { if (bits.get(it % bits.width, it / bits.width)) 0 else 0xFFFFFF }
        return BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bits.width, bits.height, rgb)))
    }

    @Test
    fun decodesPureBarcodeAndThroughCornerSearch() {
        val reader = DataMatrixReader()
        // With PURE_BARCODE the reader takes the image as the upright symbol plus its margin and
        // nothing else.
        val result = reader.decode(image("Hello, Data Matrix"), pure)
        assertEquals("Hello, Data Matrix", result.text)
        assertEquals(BarcodeFormat.DATA_MATRIX, result.barcodeFormat)
        // Without hints the reader has to locate the symbol itself, and every quarter turn must
        // still decode to the same text.
        for (turns in 0..3) {
            assertEquals("turned $turns", "QR vhod 12345", reader.decode(image("QR vhod 12345", turns = turns)).text)
        }
        assertEquals("rect", reader.decode(image("rect", SymbolShapeHint.FORCE_RECTANGLE)).text)
        // The test expects the rectangular symbol found by the search to report four result
        // points.
        assertEquals(4, reader.decode(image("rect", SymbolShapeHint.FORCE_RECTANGLE)).resultPoints.size)
    }

    @Test
    fun blankImageHasNoSymbol() {
        // 3600 = 60 × 60 white pixels with no dark module, so both the hinted and unhinted paths
        // must fail.
        val blank = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(60, 60, IntArray(3600) { 0xFFFFFF })))
        assertThrows(NotFoundException::class.java) { DataMatrixReader().decode(blank) }
        assertThrows(NotFoundException::class.java) { DataMatrixReader().decode(blank, pure) }
    }
}
