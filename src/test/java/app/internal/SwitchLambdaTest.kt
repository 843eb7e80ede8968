/*
 * The tests call SwitchLambda with a target and a kind number and check that each kind produces
 * its own result from that target: a Calendar, a writable database, a message digest, a
 * certificate list, a joined key, iterators, a serial descriptor or a hash code. The run helper
 * does construction and invoke together, so each case differs only in target and kind. Robolectric
 * provides the application context and SQLite for the database case.
 */
package app.internal

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.security.MessageDigest
import java.security.PublicKey
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.util.Calendar
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.descriptors.elementNames
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SwitchLambdaTest {
    private fun run(target: Any?, kind: Int): Any? = SwitchLambda(target, kind).invoke()

    @Test
    fun calendarKindIsSetToTheTimeInTheSharedZone() {
        val calendar = run(c7.b(1_700_000_000_123L), 8) as Calendar
        assertEquals(1_700_000_000_123L, calendar.timeInMillis)
        // The hour check below holds only in this zone, since the same instant has a different
        // hour in other zones.
        assertEquals(c7.b.g, calendar.timeZone)
        assertEquals(2023, calendar.get(Calendar.YEAR))
        assertEquals(22, calendar.get(Calendar.HOUR_OF_DAY))
    }

    @Test
    fun databaseKindOpensForWritingAndCountsEachUse() {
        // The helper creates one table, so an insert can show that the returned database is
        // writable.
        val helper = object : SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "h5.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) = db.execSQL("CREATE TABLE t (v TEXT)")
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        val connection = b8.l_2.Connection(helper)
        val target = b8.l_2(b8.l_2.Storage(connection))
        val db = run(target, 9) as SQLiteDatabase
        assertTrue(db.isOpen && !db.isReadOnly)
        db.execSQL("INSERT INTO t VALUES (?)", arrayOf("x"))
        assertSame(db, connection.g)
        // Kind 9 runs a second time on the same target from this thread, and the connection's
        // fields are checked after both runs.
        run(target, 9)
        assertEquals(2, connection.b)
        assertEquals(setOf(Thread.currentThread()), connection.f)
        // Closing the helper closes the database that both runs returned.
        helper.close()
    }

    @Test
    fun md5KindGivesAnMd5Digest() {
        // The lambda given to the target fails the test if it is called, so kind 10 yields the
        // digest without invoking it.
        val digest = run(f8.a_2 { throw AssertionError(it) }, 10) as MessageDigest
        assertEquals("MD5", digest.algorithm)
        // The digest of abc is compared as lowercase two-digit hex per byte.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", digest.digest("abc".toByteArray()).joinToString("") { "%02x".format(it) })
    }

    @Test
    fun certificateKindCastsEveryCertificateToX509() {
        val x509 = CertificateFactory.getInstance("X.509").generateCertificate(PEM.byteInputStream())
        // A two-item list and an empty list both come back as they are.
        assertEquals(listOf(x509, x509), run(ca.k_2 { listOf(x509, x509) }, 16))
        assertEquals(emptyList<Any>(), run(ca.k_2 { emptyList() }, 16))
        // A bare Certificate subclass gives a certificate that is not an X509Certificate, so the
        // cast in kind 16 fails.
        val other = object : Certificate("other") {
            override fun getEncoded() = ByteArray(0)
            override fun verify(key: PublicKey?) {}
            override fun verify(key: PublicKey?, sigProvider: String?) {}
            override fun toString() = "other"
            override fun getPublicKey(): PublicKey? = null
        }
        assertThrows(ClassCastException::class.java) { run(ca.k_2 { listOf(x509, other) }, 16) }
        // No handshake yet: no certificates to read.
        assertThrows(NullPointerException::class.java) { run(ca.k_2(null), 16) }
    }

    @Test
    fun keyKindLeavesOutAnEmptyMiddlePart() {
        // Parts are joined with #, and an empty middle part is dropped with its separator, so a,
        // empty, c gives a#c.
        assertEquals("a#b#c", run(h6.k_2("a", "b", "c"), 5))
        assertEquals("a#c", run(h6.k_2("a", "", "c"), 5))
    }

    @Test
    fun sequenceKindsGiveIteratorsAndTheSeed() {
        // Kind 11 iterates an array, kind 12 iterates a list and kind 13 returns its target
        // unchanged.
        assertEquals(listOf("a", "b"), (run(arrayOf("a", "b"), 11) as Iterator<*>).asSequence().toList())
        assertEquals(listOf(1, 2), (run(listOf(1, 2), 12) as Iterator<*>).asSequence().toList())
        assertSame(this, run(this, 13))
    }

    @Test
    fun polymorphicKindBuildsTheLibrarysDescriptorAndHashKindReadsItsHash() {
        val serializer = PolymorphicSerializer(Number::class)
        // Kind 14 gives a descriptor equal to the serializer's own: open polymorphic, with a
        // String type element and a contextual value element.
        val descriptor = run(serializer, 14) as SerialDescriptor
        assertEquals("kotlinx.serialization.Polymorphic<Number>", descriptor.serialName)
        assertEquals(PolymorphicKind.OPEN, descriptor.kind)
        assertEquals(listOf("type", "value"), descriptor.elementNames.toList())
        assertEquals("kotlin.String", descriptor.getElementDescriptor(0).serialName)
        assertEquals(SerialKind.CONTEXTUAL, descriptor.getElementDescriptor(1).kind)
        assertEquals("kotlinx.serialization.Polymorphic<Number>", descriptor.getElementDescriptor(1).serialName)
        assertEquals(serializer.descriptor, descriptor)

        val point = buildClassSerialDescriptor("Point") { element<Int>("x") }
        // Kind 15 returns the descriptor's hashCode.
        assertEquals(point.hashCode(), run(point, 15))
    }

    private companion object {
        /**
         * Kept in a raw string, so its line breaks reach the certificate parser unchanged.
         */
        const val PEM = """-----BEGIN CERTIFICATE-----
MIIBbzCCARWgAwIBAgIUaUPVrlUYcRVnJpKFKlYf79d87UwwCgYIKoZIzj0EAwIw
DDEKMAgGA1UEAwwBdDAgFw0yNjEyMTIyMzUyMTNaGA8yMTI2MTExODIzNTIxM1ow
DDEKMAgGA1UEAwwBdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABFhf8nFwNhN1
97pAeoUW1I6NweU6LcPMGK2SF56ks+Kh010Psy97/KWxD09gEznPH96bxJY2XFue
qZMnBTb2cX2jUzBRMB0GA1UdDgQWBBQx8GA2p8RsI/KmnRO8m7t/En5MnTAfBgNV
HSMEGDAWgBQx8GA2p8RsI/KmnRO8m7t/En5MnTAPBgNVHRMBAf8EBTADAQH/MAoG
CCqGSM49BAMCA0gAMEUCIQDe+ehsSGwL4hvG5FC5UvzA2BBDWCq+3nSHxQ5U33ZL
GAIgIiCwJPhMFyxkEw9ylf8C+mhoCVeYxvIFRDi83TDicJ4=
-----END CERTIFICATE-----
"""
    }
}
