/*
 * Builds a rating dialog and holds the store-opening helper that other screens call directly. Rate
 * writes the rated flag in Prefs and then opens the store page; Later only dismisses, so nothing
 * is stored.
 */
package com.torsavio.pcdoctorav

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.pixplicity.easyprefs.library.Prefs
import com.torsavio.pcdoctorav.preferences.AppPrefs

/**
 * Asks for a rating; Rate opens the store page and marks the app as rated, Later dismisses.
 */
class RateDialogs : DialogFragment() {

    object RateDialogFactory {
        /**
         * The title goes into the fragment arguments rather than a field, so a dialog that the
         * system recreates still finds it in onCreateDialog.
         */
        fun newInstance(title: String) = RateDialogs().apply {
            arguments = Bundle().apply { putString("title", title) }
        }
    }

    companion object {
        private const val STORE_ID = "details?id=com.torsavio.pcdoctorav"

        /** The market page first; the https page when nothing handles the market scheme. */
        @JvmStatic
        fun openStore(context: Context) {
            try {
                // Tries the market scheme first. When no installed app handles it, startActivity
                // throws ActivityNotFoundException and the https page is opened instead.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://$STORE_ID")))
            } catch (e: ActivityNotFoundException) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/$STORE_ID")))
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getString("title"))
            .setPositiveButton("Rate") { _, _ ->
                Prefs.putBoolean(AppPrefs.PreferenceKeys.getRatedKey(), true)
                // The rated flag is written before the store is opened, so it is set even if the
                // user backs out of the store.
                openStore(requireActivity())
            }
            .setNegativeButton("Later") { _, _ -> dismiss() }
            .create()
}
