/*
 * Decides a numeric consent status from the privacy settings and either reports it at once or asks
 * the user through a bottom-sheet dialog, passing the result to the ConsentFlow base. requestInfo
 * marks the info as updated and goes straight to showForm. showForm works out a status first, and
 * only a status of 0 builds, binds and shows a dialog. A tap on accept or decline in onClick maps
 * to status 1 or 2, closes the dialog and finishes the flow. The dialog field holds the open
 * dialog, and dismissDialog closes and clears it before each finish.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.app.Dialog
import android.content.SharedPreferences
import android.graphics.Color
import android.preference.PreferenceManager
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.velvovik.internal.services.CasServices
import ru.syronix.qrvhod.R
import utils.CasUtils
import java.lang.ref.WeakReference

internal class GdprConsentDialog : ConsentFlow(), View.OnClickListener {

    /**
     * The dialog currently on screen, or null; it is set only after show returns and is reset by
     * dismissDialog.
     */
    @JvmField
    var dialog: Dialog? = null

    /**
     * Closes any open dialog, then finishes the base flow with status 12.
     */
    override fun finishFlow(status: Int) {
        dismissDialog()
        super.finishFlow(12)
    }

    override fun requestInfo() {
        infoUpdated = true
        showForm()
    }

    override fun showForm() {
        dismissDialog()
        val consentSettings = CasServices.privacySettings
        // For example, with consentStatus 0, dismissed false, no TCF entry, forceTesting false and
        // privacyPolicy "ccpa", the result is defaultStatus. A consentStatus of 1 gives 5 whatever
        // the other fields hold.
        val status = when {
            consentSettings.consentStatus != 1 -> {
                when {
                    dismissed -> 0
                    hasTCFEntry() -> 3
                    // When forceTesting is set or no policy is known, the status comes from the
                    // geography branch instead.
                    !forceTesting && consentSettings.privacyPolicy != null -> {
                        val applicable = consentSettings.requiresConsent()
                            || consentSettings.privacyPolicy =="ccpa"
                        if (applicable) consentSettings.defaultStatus
                        else 4
                    }
                    else -> {
                        Log.println(Log.WARN, "CAS.AI", "Consent Flow: Debugging geography $geography")
                        // Geography 1 takes the default status, and any other value gives 4.
                        if (geography == 1)
                            consentSettings.defaultStatus
                        else 4
                    }
                }
            }
            else -> 5
        }
        // Any nonzero status ends the flow without showing UI, so the dialog is built only for
        // status 0.
        if (status != 0) {
            dismissDialog()
            super.finishFlow(status)
            return
        }
        try {
            // With no activity the flow ends with the error status 10.
            val activity = findActivity() ?: return super.finishFlow(10)

            val dialog = try {
                ConsentDialogs.createBottomSheetDialog(activity)
            } catch (ignored: Throwable) {
                // Used when the factory throws: a ConsentBottomSheet is built directly, made
                // non-cancelable and given the consent layout.
                ConsentBottomSheet(activity).apply {
                    setCancelable(false)
                    closeFromDrugOnWebView = true
                    setContentView(R.layout.cas_gdpr_dialog)
                    viewActions.enabled = false
                    viewActions.setMode(3)
                }
            }

            bindDialogViews(dialog, activity)

            dialog.show()
            // Stored only after show returns, so if show throws, the catch below has no half-shown
            // dialog in the field.
            this.dialog = dialog
        } catch (e: Throwable) {
            Log.e("CAS.AI", "Create GDPR dialog failed: " + e.javaClass.name, e)
            dismissDialog()
            super.finishFlow(10)
        }
    }

    // IAB TCF consents are kept in the cached default shared preferences
    private fun hasTCFEntry(): Boolean {
        // The preferences are cached through a WeakReference, so they may already be collected and
        // are then reloaded from the application context.
        var preferences: SharedPreferences? = CasUtils.preferencesRef?.get()
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(
                CasServices.contextService.getContext().applicationContext
            )
            CasUtils.preferencesRef = WeakReference(preferences)
        }
        return preferences.contains("IABTCF_PurposeConsents")
    }

    fun bindDialogViews(dialog: Dialog, activity: Activity) {
        val descriptionView = dialog.findViewById<TextView>(
            R.id.ConsentDialogDescriptionTextView
        )
        if (descriptionView != null) {
            // A null or empty source falls back to a fixed policy address.
            val source = source.takeIf {
                it != null && it.isNotEmpty()
            } ?: "https://cas.ai/privacy-policy-3/"
            // The app's label from the package manager opens the text, and the anchor becomes
            // tappable through the movement method set below.
            descriptionView.text = Html.fromHtml(
                "${activity.packageManager.getApplicationLabel(activity.applicationInfo)}" +
                        " personalizes your advertising experience by showing you" +
                        " ads that our partners believe are more relevant and useful to you." +
                        " Refer to our <a href=\"$source\">Privacy Policy</a> for details.",
                32
            )
            descriptionView.movementMethod = LinkMovementMethod.getInstance()
        }
        val acceptButton = dialog.findViewById<Button>(R.id.ConsentDialogAcceptButton)
        acceptButton?.setOnClickListener(this)
        // Clearing the tint list lets the button's own background show untinted.
        acceptButton?.backgroundTintList = null
        val declineButton = dialog.findViewById<TextView>(R.id.ConsentDialogDeclineButton)
        if (declineButton != null) {
            declineButton.setOnClickListener(this)
            // Under the "ccpa" policy the decline button takes the cas_consent_do text.
            if (CasServices.privacySettings.privacyPolicy == "ccpa") {
                declineButton.text = declineButton.resources.getText(R.string.cas_consent_do)
            }
        }

        // Adds three feature rows; the third row's wording depends on whether the policy is
        // "ccpa".
        dialog.findViewById<LinearLayout>(R.id.ConsentDialogFeatures)?.apply {
            addView(
                createLabelView(
                    activity,
                    "You would like a personalized ad experience",
                    R.drawable.cas_ic_store_check
                )
            )
            addView(
                createLabelView(
                    activity,
                    "You help to keep our content free for everyone",
                    R.drawable.cas_ic_heart_check
                )
            )
            if (CasServices.privacySettings.privacyPolicy == "ccpa") {
                addView(
                    createLabelView(
                        activity,
                        "You authorize the sale or sharing of device information",
                        R.drawable.cas_ic_clock_check
                    )
                )
            } else {
                addView(
                    createLabelView(
                        activity,
                        "You authorize the store or access to device information",
                        R.drawable.cas_ic_clock_check
                    )
                )
            }
        }
    }

    /**
     * An IllegalArgumentException from dismiss is swallowed silently, and other throwables are
     * logged as warnings; the field is cleared in every case.
     */
    fun dismissDialog() {
        try {
            dialog?.dismiss()
        } catch (ignored: IllegalArgumentException) {
        } catch (e: Throwable) {
            CasUtils.log(Log.WARN, "Consent Flow", "Dismiss dialog failed: $e")
        }
        dialog = null
    }

    override fun onClick(view: View?) {
        // Views with any other id return early and leave the dialog open.
        val giveGDPRPersonalizedAds = when (view?.id) {
            R.id.ConsentDialogAcceptButton -> 1
            R.id.ConsentDialogDeclineButton -> 2
            else -> return
        }
        // Disabling the tapped view stops a second tap from finishing the flow again.
        view?.isEnabled = false
        dismissDialog()
        super.finishFlow(giveGDPRPersonalizedAds)
    }

    companion object {

        @JvmStatic
        fun createLabelView(
            activity: Activity, label: String, @DrawableRes iconRes: Int
        ) = TextView(activity).apply {
            text = label

            setTextColor(Color.BLACK)
            // Converts 5 dp to pixels with rounding; for example, density 2.0 gives 10.5, which
            // truncates to 10.
            compoundDrawablePadding = (5 * activity.resources.displayMetrics.density + 0.5f).toInt()
            setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
        }
    }
}
