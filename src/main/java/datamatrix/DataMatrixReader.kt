/*
 * Decodes a Data Matrix symbol from a binarized image into a ZXing Result. With the PURE_BARCODE
 * hint, decode reads the image as an axis-aligned grid. Otherwise a CornerDetector finds, orders
 * and refines four corners, and the grid is sampled through a perspective transform. Either grid
 * goes to the shared Decoder. Its text, raw bytes, any byte segments and error-correction level,
 * and the corner points go into the Result.
 */
package datamatrix

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.ChecksumException
import com.google.zxing.DecodeHintType
import com.google.zxing.FormatException
import com.google.zxing.NotFoundException
import com.google.zxing.Reader
import com.google.zxing.Result
import com.google.zxing.ResultMetadataType
import com.google.zxing.ResultPoint
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.DecoderResult
import com.google.zxing.common.GridSampler
import com.google.zxing.common.PerspectiveTransform
import com.google.zxing.datamatrix.decoder.Decoder

class DataMatrixReader : Reader {

    @JvmField
    val decoder = Decoder()

    @Throws(NotFoundException::class, ChecksumException::class, FormatException::class)
    override fun decode(image: BinaryBitmap, hints: Map<DecodeHintType?, Any?>?): Result {
        val points: Array<ResultPoint>
        val decoderResult: DecoderResult
        // Only the presence of the PURE_BARCODE key matters and its value is never read. A null
        // hints map, or one without the key, takes the corner-detection path.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            // A pure barcode is sampled straight from the bounding box of its black modules
            val matrix = image.blackMatrix
            // An image with no black pixel has no symbol, so either lookup ends the decode with
            // NotFoundException.
            val topLeft = matrix.topLeftOnBit ?: throw NotFoundException.getNotFoundInstance()
            val bottomRight = matrix.bottomRightOnBit ?: throw NotFoundException.getNotFoundInstance()

            // The module size is the length of the black run along the top row from the top-left
            // pixel: a run from x=10 through x=13 stops at 14 and gives xdiff 4.
            var x = topLeft[0]
            val y = topLeft[1]
            var xdiff = x
            while (xdiff < matrix.width && matrix.get(xdiff, y)) {
                xdiff++
            }
            // A run that reaches the right edge has no measurable end.
            if (xdiff == matrix.width) {
                throw NotFoundException.getNotFoundInstance()
            }
            xdiff -= topLeft[0]
            // A zero size would divide by zero in the width and height below.
            if (xdiff == 0) {
                throw NotFoundException.getNotFoundInstance()
            }

            val bottomLeftX = topLeft[0]
            val bottomLeftY = bottomRight[1]
            // Spans divided by the module size give modules per side: top-left (10,10),
            // bottom-right (49,49) and xdiff 4 give 40/4 = 10 both ways. Integer division drops a
            // partial module.
            val width = (bottomRight[0] - bottomLeftX + 1) / xdiff
            val height = (bottomLeftY - y + 1) / xdiff
            if (width <= 0 || height <= 0) {
                throw NotFoundException.getNotFoundInstance()
            }

            // Starting half a module in puts each sample in a module's centre: in the example, x
            // and y run 12, 16, ..., 48.
            val nudge = xdiff / 2
            val leftY = y + nudge
            x = bottomLeftX + nudge
            val newMatrix = BitMatrix(width, height)
            for (matrixY in 0 until height) {
                val iOffset = leftY + matrixY * xdiff
                for (matrixX in 0 until width) {
                    if (matrix.get(x + matrixX * xdiff, iOffset)) {
                        newMatrix.set(matrixX, matrixY)
                    }
                }
            }
            points = EMPTY_POINTS
            decoderResult = decoder.decode(newMatrix)
        } else {
            val detector = CornerDetector(image.blackMatrix)
            val corners = detector.rectangleDetector.detect()

            // Index 2 is taken as bottom-left and index 3 as bottom-right.
            var topLeft: ResultPoint = corners[0]
            var topRight: ResultPoint = corners[1]
            var bottomRight: ResultPoint = corners[3]
            var bottomLeft: ResultPoint = corners[2]

            val length1 = detector.transitionsBetween(topLeft, topRight)
            val length2 = detector.transitionsBetween(topRight, bottomRight)
            val length3 = detector.transitionsBetween(bottomRight, bottomLeft)
            val length4 = detector.transitionsBetween(bottomLeft, topLeft)

            // Start the corner order at the side with the fewest transitions
            val mainCorners = arrayOf<ResultPoint?>(bottomLeft, topLeft, topRight, bottomRight)

            // The smallest of the four side counts picks the rotation, and ties keep the earlier
            // side. With counts 5, 5, 12, 12 the order stays as initialised.
            var length = length1
            if (length1 > length2) {
                length = length2
                mainCorners[0] = topLeft
                mainCorners[1] = topRight
                mainCorners[2] = bottomRight
                mainCorners[3] = bottomLeft
            }
            if (length > length3) {
                length = length3
                mainCorners[0] = topRight
                mainCorners[1] = bottomRight
                mainCorners[2] = bottomLeft
                mainCorners[3] = topLeft
            }
            if (length > length4) {
                mainCorners[0] = bottomRight
                mainCorners[1] = bottomLeft
                mainCorners[2] = topLeft
                mainCorners[3] = topRight
            }

            // From here the names are roles, not image positions. The entries go round the
            // quadrilateral in order, and the side with the fewest transitions lies between
            // bottomLeft and topRight.
            topLeft = mainCorners[0]!!
            bottomLeft = mainCorners[1]!!
            topRight = mainCorners[2]!!
            bottomRight = mainCorners[3]!!

            // Turn the corners so that the solid L-shaped border comes first
            val dimCorrected = (detector.transitionsBetween(topLeft, bottomRight) + 1) shl 2
            val corrK = CornerDetector.shiftPoint(bottomLeft, topRight, dimCorrected)
            val corrL = CornerDetector.shiftPoint(topRight, bottomLeft, dimCorrected)
            // A smaller count towards topLeft keeps the order. Otherwise, ties included, it
            // rotates by one, so the old second corner comes first and the old first comes last.
            if (detector.transitionsBetween(corrK, topLeft) < detector.transitionsBetween(corrL, bottomRight)) {
                mainCorners[0] = topLeft
                mainCorners[1] = bottomLeft
                mainCorners[2] = topRight
                mainCorners[3] = bottomRight
            } else {
                mainCorners[0] = bottomLeft
                mainCorners[1] = topRight
                mainCorners[2] = bottomRight
                mainCorners[3] = topLeft
            }

            topLeft = mainCorners[0]!!
            bottomLeft = mainCorners[1]!!
            topRight = mainCorners[2]!!
            bottomRight = mainCorners[3]!!

            // Estimate the fourth corner from both neighbouring sides and keep the better one
            val transitionsAD = detector.transitionsBetween(topLeft, bottomRight)
            val pointAs = CornerDetector.shiftPoint(topLeft, bottomLeft, (detector.transitionsBetween(bottomLeft, bottomRight) + 1) shl 2)
            val pointCs = CornerDetector.shiftPoint(topRight, bottomLeft, (transitionsAD + 1) shl 2)
            val transitionsA = detector.transitionsBetween(pointAs, bottomRight)
            val transitionsC = detector.transitionsBetween(pointCs, bottomRight)
            // Each candidate is bottomRight plus a side vector divided by a count plus one. For
            // topRight − bottomLeft = (100, 0) and transitionsA 9, candidate1 lies 10 pixels right
            // of bottomRight.
            val divisorA = (transitionsA + 1).toFloat()
            var candidate1: ResultPoint? = ResultPoint(
                (topRight.x - bottomLeft.x) / divisorA + bottomRight.x,
                (topRight.y - bottomLeft.y) / divisorA + bottomRight.y
            )
            val divisorC = (transitionsC + 1).toFloat()
            val candidate2 = ResultPoint(
                (topLeft.x - bottomLeft.x) / divisorC + bottomRight.x,
                (topLeft.y - bottomLeft.y) / divisorC + bottomRight.y
            )
            // An invalid candidate1 gives way to candidate2, or to null, which ends the decode.
            // When both are valid, candidate1 stays only if its summed counts are strictly larger,
            // so a tie goes to candidate2.
            if (!detector.isValid(candidate1)) {
                candidate1 = if (detector.isValid(candidate2)) candidate2 else null
            } else if (detector.isValid(candidate2)) {
                val sumc1 = detector.transitionsBetween(pointAs, candidate1) + detector.transitionsBetween(pointCs, candidate1)
                val sumc2 = detector.transitionsBetween(pointAs, candidate2) + detector.transitionsBetween(pointCs, candidate2)
                if (sumc1 <= sumc2) {
                    candidate1 = candidate2
                }
            }
            mainCorners[3] = candidate1
            if (candidate1 == null) {
                throw NotFoundException.getNotFoundInstance()
            }

            topLeft = mainCorners[0]!!
            bottomLeft = mainCorners[1]!!
            topRight = mainCorners[2]!!
            bottomRight = candidate1

            val dimH = detector.transitionsBetween(topLeft, bottomRight) + 1
            val shiftedA = CornerDetector.shiftPoint(topLeft, bottomLeft, (detector.transitionsBetween(topRight, bottomRight) + 1) shl 2)
            val shiftedC = CornerDetector.shiftPoint(topRight, bottomLeft, dimH shl 2)
            var dimensionTop = detector.transitionsBetween(shiftedA, bottomRight) + 1
            var dimensionRight = detector.transitionsBetween(shiftedC, bottomRight) + 1
            // Odd counts are raised by one because Data Matrix symbols have an even number of
            // modules per side: 13 becomes 14.
            if ((dimensionTop and 0x01) == 1) {
                dimensionTop++
            }
            if ((dimensionRight and 0x01) == 1) {
                dimensionRight++
            }

            // Move the corners half a module outwards from the centre
            val centerX = (topLeft.x + bottomLeft.x + topRight.x + bottomRight.x) / 4.0f
            val centerY = (topLeft.y + bottomLeft.y + topRight.y + bottomRight.y) / 4.0f
            val movedA = CornerDetector.moveAway(topLeft, centerX, centerY)
            val movedB = CornerDetector.moveAway(bottomLeft, centerX, centerY)
            val movedC = CornerDetector.moveAway(topRight, centerX, centerY)
            val movedD = CornerDetector.moveAway(bottomRight, centerX, centerY)
            // Each final corner passes its moved corner through shiftPoint twice: towards one
            // neighbour with dimensionRight times four, then towards the other with dimensionTop
            // times four.
            val shiftRight = dimensionRight shl 2
            val shiftTop = dimensionTop shl 2
            val cornerA = CornerDetector.shiftPoint(CornerDetector.shiftPoint(movedA, movedB, shiftRight), movedD, shiftTop)
            val cornerB = CornerDetector.shiftPoint(CornerDetector.shiftPoint(movedB, movedA, shiftRight), movedC, shiftTop)
            val cornerC = CornerDetector.shiftPoint(CornerDetector.shiftPoint(movedC, movedD, shiftRight), movedB, shiftTop)
            val cornerD = CornerDetector.shiftPoint(CornerDetector.shiftPoint(movedD, movedC, shiftRight), movedA, shiftTop)

            // Counts are measured again between the refined corners and made even. These values,
            // not the earlier estimates, size the grid.
            var dimTop = detector.transitionsBetween(cornerA, cornerD) + 1
            var dimRight = detector.transitionsBetween(cornerC, cornerD) + 1
            if ((dimTop and 0x01) == 1) {
                dimTop++
            }
            if ((dimRight and 0x01) == 1) {
                dimRight++
            }
            // Nearly square symbols are sampled as squares
            if (dimTop * 4 < dimRight * 7 && dimRight * 4 < dimTop * 7) {
                dimTop = maxOf(dimTop, dimRight)
                dimRight = dimTop
            }

            val bitsImage = detector.image
            // dimTop is the grid width and dimRight its height. Module centres (0.5,0.5),
            // (dimTop−0.5,0.5), (dimTop−0.5,dimRight−0.5) and (0.5,dimRight−0.5) map onto cornerA,
            // D, C and B.
            val bits = GridSampler.getInstance().sampleGrid(
                bitsImage,
                dimTop,
                dimRight,
                PerspectiveTransform.quadrilateralToQuadrilateral(0.5f,
                    0.5f,
                    dimTop - 0.5f,
                    0.5f,
                    dimTop - 0.5f,
                    dimRight - 0.5f,
                    0.5f,
                    dimRight - 0.5f,
                    cornerA.x,
                    cornerA.y,
                    cornerD.x,
                    cornerD.y,
                    cornerC.x,
                    cornerC.y,
                    cornerB.x,
                    cornerB.y))
            // Points are reported as A, B, C, D, which is not the order in which they were mapped.
            points = arrayOf(cornerA, cornerB, cornerC, cornerD)

            decoderResult = decoder.decode(bits)
        }

        // Byte segments and the error-correction level are attached only when the decoder supplied
        // them.
        val result = Result(decoderResult.text, decoderResult.rawBytes, points, BarcodeFormat.DATA_MATRIX)
        val byteSegments = decoderResult.byteSegments
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments)
        }
        val ecLevel = decoderResult.ecLevel
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel)
        }
        return result
    }


    @Throws(NotFoundException::class, ChecksumException::class, FormatException::class)
    override fun decode(image: BinaryBitmap?): Result {
        // A null image fails here with NullPointerException from !! before any decoding.
        return decode(image!!, null)
    }

    /**
     * The reader's only field is the decoder, so nothing is cleared.
     */
    override fun reset() {

    }

    companion object {
        @JvmField
        val EMPTY_POINTS = arrayOf<ResultPoint>()
    }
}
