/*
 * Shows a list of app cards from a JSON array, one card for each element, each with an image, a
 * name and a store link. RecyclerView sizes the list with getItemCount and asks onCreateViewHolder
 * for holders. onCreateViewHolder also stores the parent's Context in the shared context field.
 * onBindViewHolder then reads the element at each position and uses that stored context for image
 * loading, error reports and the click listener.
 */
package prirerel.videostatus.dpstatus

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import org.a.a.a_2
import org.json.JSONArray
import org.json.JSONException

class AppsAdapter(private val apps: JSONArray) : RecyclerView.Adapter<AppsAdapter.AppViewHolder>() {
    lateinit var context: Context

    override fun getItemCount(): Int {
        return apps.length()
    }

    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): AppViewHolder {

        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.applayout, parent, false)
        // onBindViewHolder reads context from here, and RecyclerView always creates a holder
        // before it binds one.
        context = parent.context
        return AppViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        // This read sits outside the try, so a JSONException here is not passed to a_2.a below.
        val app = apps.getJSONObject(position)

        try {
            Glide.with(context).load(app.getString("Image")).into(holder.appImage)
            holder.appName.text = app.getString("App_Name")

            // The package name is read at tap time, so the listener uses whichever element was
            // bound to this holder most recently.
            holder.cardView.setOnClickListener {
                val packagename = app.getString("Package_Name")
                try {
                    // The market: scheme goes first. If no installed activity handles it,
                    // ActivityNotFoundException makes the click open the https store page for the
                    // same package id.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)))
                } catch (anf: ActivityNotFoundException) {
                    context.startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packagename)))
                }


            }


        } catch (e: JSONException) {

            // Every branch sends the same message to a_2.a. A recycled holder keeps whatever it
            // showed before the step that failed.
            a_2.a(context, "Error while Requesting")
        } catch (e: NullPointerException) {

            a_2.a(context, "Error while Requesting")
        } catch (e: IllegalArgumentException) {
            a_2.a(context, "Error while Requesting")
        } catch (e: Exception) {
            a_2.a(context, "Error while Requesting")
        }

    }

    /**
     * The three views are looked up once when the holder is built, so binding never searches the
     * hierarchy again. The cast fails if applayout lacks any of these ids.
     */
    class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val appImage = view.findViewById(R.id.appimage) as ImageView
        val appName = view.findViewById(R.id.appname) as TextView
        val cardView = view.findViewById(R.id.applistmain) as CardView

    }

}
