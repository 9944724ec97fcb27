/*
 * Shows one image filling a black full-screen dialog, and a tap on the image dismisses it. Glide
 * loads it from the URL that newInstance stores in the arguments.
 */
package com.dorronor.waimaibiz.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.dorronor.shbstaff.R

/** A chat picture full screen; a tap closes it. */
class LookPhotoDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the fragment creates its dialog, for the full-screen
        // theme to apply.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val imageView = inflater.inflate(R.layout.dialog_look_photo, container, false) as ImageView
        // requireArguments throws if the fragment was built without newInstance.
        Glide.with(this).load(requireArguments().getString(IMAGE_URL)).into(imageView)
        imageView.setOnClickListener { dismiss() }
        return imageView
    }

    companion object {
        private const val IMAGE_URL = "image_url"

        @JvmStatic
        fun newInstance(imageUrl: String): LookPhotoDialog {
            val dialog = LookPhotoDialog()
            // The URL is kept in the arguments, so a fragment the system recreates still finds it.
            dialog.arguments = Bundle().apply { putString(IMAGE_URL, imageUrl) }
            return dialog
        }
    }
}
