/*
 * Lists video files in a RecyclerView with the downloadvideo_list row: the file name as title, a
 * Glide thumbnail, a banner slot, a delete button and a tap target. createHolder stores the parent
 * Context, which bindItem needs for Glide, preferences, dialogs and intents. Each bind rereads the
 * "ads" flag and sets the banner. It wires the button held as shareButton to a confirmed delete
 * that removes the file from disk and from files before refreshing. It also wires the thumbnail to
 * open DownloadVideoView with the file's path and name.
 */
package prirerel.videostatus.dpstatus

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.io.File

/**
 * files backs getItemCount and is shortened in place by delete.
 */
class DownloadVideoAdapter(var files: ArrayList<File>):RecyclerView.Adapter<DownloadVideoAdapter.VideoViewHolder>(){
    lateinit var context: Context
    lateinit var prefs:SharedPreferences
    private val adRequest = AdRequest.Builder().build()
    private var adsEnabled = false



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {

        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun getItemCount(): Int {
        return files.size
    }

    class VideoViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val thumbnail = itemView.findViewById<ImageView>(R.id.video_view)
        val title = itemView.findViewById<TextView>(R.id.videotitle)
        val shareButton = itemView.findViewById<ImageView>(R.id.whatsapp_share)
        val adView = itemView.findViewById<AdView>(R.id.adView)
    }



    fun bindItem(holder: DownloadVideoAdapter.VideoViewHolder, position: Int){

        // name is only the last path segment of the file, not its full path.
        holder.title.text=files[position].name.toString()
        Glide.with(context).load(files[position].toString()).into(holder.thumbnail)

        prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE)
        adsEnabled = prefs.getBoolean("ads",false)

        // Banner on every sixth row: positions 5, 11 and 17 pass when the flag is true. All other
        // rows are set GONE, which also clears a banner left on a recycled holder.
        if ((position + 1) % 6 == 0 && adsEnabled) {

            holder.adView.visibility = View.VISIBLE
            holder.adView.loadAd(adRequest)
        } else {
            holder.adView.visibility = View.GONE
        }

        // Captures this bind's position; the dialog built here acts only on the positive button.
        fun videoDeleteListner() {

            val dialogClickListner: DialogInterface.OnClickListener = DialogInterface.OnClickListener { _, which ->
                when(which) {

                    DialogInterface.BUTTON_POSITIVE -> {
                                    val file = File(files[position].toString())
                                    file.delete()
                                    files.removeAt(position)
                                    // Refreshes every row, so indices and click handlers match the
                                    // shortened files.
                                    notifyDataSetChanged()
                                    org.a.a.a_2.a(context, "Video Deleted")
                    }
                }
            }

            val dialog = AlertDialog.Builder(context).setMessage("Are you sure?")
                    .setPositiveButton("Yes", dialogClickListner)
                    .setNegativeButton("No", dialogClickListner)
            dialog.show()
        }

        // The button held as shareButton opens the delete confirmation, not a share.
        holder.shareButton.setOnClickListener(object:View.OnClickListener{
           override fun onClick(v: View?) {
               videoDeleteListner()
           }
        })

        holder.thumbnail.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // DownloadVideoView receives the full path under "videoid" and the bare file name
                // under "Name".
                val intent = Intent(context,DownloadVideoView::class.java)
                intent.putExtra("videoid",files[position].toString())
                intent.putExtra("Name",files[position].name)
                context.startActivity(intent)
            }
        })
    }

    fun createHolder(parent: ViewGroup, viewType: Int): DownloadVideoAdapter.VideoViewHolder{
        val view = LayoutInflater.from(parent.context).inflate(R.layout.downloadvideo_list,parent,false)
        context = parent.context

        return  DownloadVideoAdapter.VideoViewHolder(view)
    }




}
