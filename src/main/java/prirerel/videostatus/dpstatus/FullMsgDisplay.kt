/*
 * Shows one status message passed in the "msg" intent extra, and lets the user share it or copy it
 * to the clipboard. onCreate fills the text view, loads a banner ad only when the "ads" preference
 * is true, and wires the share and copy buttons. Both buttons read the text through getMessage
 * when they are tapped. Copying also calls showMessage with a fixed notice.
 */
package prirerel.videostatus.dpstatus

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView

import com.d.a.a.a.a.d
import com.d.a.a.a.c
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class FullMsgDisplay : AppCompatActivity() {

    /**
     * Holds a single space until onCreate replaces it with the intent extra.
     */
    private var message: String = " "
    lateinit var sharedads: SharedPreferences

    fun showMessage(message: String) {
        c.a(this).a(message).a(2750).c(1).b(d.a("4CAF50")).d(4).n()
    }

    fun getMessage(): String {
        return message
    }

    /**
     * Closes this activity directly, returning to whatever started it.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_msg_display)
        sharedads = getSharedPreferences("ads", Context.MODE_PRIVATE)
        // A missing "ads" key reads as false, so no ad request is made.
        if (sharedads.getBoolean("ads", false)) {
            val adRequest = AdRequest.Builder()
                    .build()
            val adView = findViewById<AdView>(ResourceIds.ViewIds.adView)
            adView.loadAd(adRequest)
        }
        message = intent.getStringExtra("msg")
        findViewById<TextView>(ResourceIds.ViewIds.main_full_test).text = message
        findViewById<ImageView>(ResourceIds.ViewIds.sharetext).setOnClickListener {
            // Sends the message as plain text with a fixed subject, and lets the user pick the
            // target app from a chooser titled "via".
            val i = Intent(android.content.Intent.ACTION_SEND)
            i.type = "text/*"
            i.putExtra(Intent.EXTRA_SUBJECT, "Dp Status")
            i.putExtra(Intent.EXTRA_TEXT, getMessage())
            startActivity(Intent.createChooser(i, "via"))
        }

        findViewById<ImageView>(ResourceIds.ViewIds.copytext).setOnClickListener { view ->
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("status", getMessage())
            // Replaces whatever clip the clipboard held before.
            clipboard.primaryClip = clip
            showMessage("Status Copy to Clipboard")
        }
    }
}
