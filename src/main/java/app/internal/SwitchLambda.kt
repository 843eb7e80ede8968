/*
 * Runs one of many zero-argument behaviours picked by kind, casting the single stored target to
 * whatever type that branch expects and returning the branch's result. Most branches are one-line
 * reads, formatting or conversions. Kind 4 and any unmatched kind run performAction and return
 * Unit, and kinds 6 and 15 both go through readNumber. A target of the wrong type for its kind
 * fails with a ClassCastException at the cast.
 */
package app.internal

import android.content.ClipboardManager
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import b8.m_2
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Calendar
import k6.p1_2
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.*
import r1.v_2

/**
 * Zero-argument lambda whose body is selected by [kind] and which works on [target].
 */
class SwitchLambda(@JvmField val target: Any?, @JvmField val kind: Int) : Lambda<Any?>(0), () -> Any? {
    fun readNumber(): Int? {
        return when(kind) {
            6 -> (target as p1_2).v
            else -> (target as SerialDescriptor).hashCode()
        }
    }

    fun performAction() {
        when(kind) {
            4 -> (target as b6.h_2).c()
            else -> {
                // Replaces the field's text with the clipboard content and moves the cursor to its end
                val input = (target as app.qrcode.ui.DelayedCodeHandler).input
                val cmd = input.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // An empty clipboard, or a first item without text, falls back to empty text, so
                // the field is cleared.
                val text = cmd.primaryClip?.getItemAt(0)?.text?.toString() ?: ""

                input.setText(text)
                input.setSelection(text.length)
            }
        }
    }

    // Kind 14 wraps the descriptor with kotlinx's withContext, which the library keeps internal.
    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                throw NullPointerException()
            }
            1 -> f7.a_2(target as f7.b)
            2 -> ((target as j8.a_2<*>).get() as m_2).a
            3 -> z5.b(z5.a_2.a(target as z5.a_2))
            4 -> performAction()
            // The middle part is dropped when b_3 is empty: a "x", b_3 "" and c "z" give "x#z",
            // while b_3 "y" gives "x#y#z".
            5 -> (target as h6.k_2).let {
                "${it.a}${it.b_3.let {sub -> if (sub.isNotEmpty()) "#$sub" else ""}}#${it.c}"
            }
            // Kinds 6 and 15 share readNumber; only kind 6 reads p1_2.v, the rest take the
            // descriptor's cached hash.
            6 -> readNumber()
            7 -> v_2.d2(target as n6.w)
            8 -> Calendar.getInstance(c7.b.g).apply {
                // The calendar starts from c7.b.g and is then moved to the target's b_3, read as
                // epoch milliseconds.
                timeInMillis = (target as c7.b).b_3
            }
            9 -> {
                val storage = (target as b8.l_2).a
                val connection = storage.a
                // Opens the writable database and registers the current thread as its user
                val db = synchronized(connection) {
                    connection.g = (connection.c as SQLiteOpenHelper).writableDatabase
                    // The counter and the thread set change inside the same lock as g, so any
                    // other code locking the connection sees all three updated together.
                    connection.b++
                    (connection.f as MutableSet<Any?>).add(Thread.currentThread())
                    connection.g as SQLiteDatabase
                }
                // The database is passed on after the lock is released, so the lock covers only
                // the registration.
                storage.a(db)
            }
            10 -> {
                var r: MessageDigest? = null
                try {
                    r = MessageDigest.getInstance("MD5")
                } catch (e: NoSuchAlgorithmException) {
                    (target as f8.a_2).a.a(IllegalStateException("Storage cannot work with templates!", e))
                }
                // Null comes back when MD5 is unavailable, after the failure has been reported to
                // the target's handler.
                r
            }
            11 -> (target as Array<*>).iterator()
            12 -> (target as Iterable<*>).iterator()
            13 -> target
            14 -> buildSerialDescriptor("kotlinx.serialization.Polymorphic", PolymorphicKind.OPEN, *emptyArray<SerialDescriptor>(),
                builder = com.velvovik.internal.services.SwitchConsumer(target as PolymorphicSerializer<*>, 27)).let {
                it.withContext((target as PolymorphicSerializer<*>).baseClass)
            }
            15 -> readNumber()
            // The non-null assertion throws if e is null, and any certificate that is not X509
            // fails the cast.
            16 -> ((target as ca.k_2).e!!.a() as Iterable<Certificate>).map { it as X509Certificate }
            else -> performAction()
        }
    }
}
