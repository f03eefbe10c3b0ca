/*
 * Fills a share chooser intent. It builds a content URI for the file named in fileArgs through the
 * app's FileProvider, attaches that URI as the stream extra along with its MIME type, and adds the
 * text extra only when text is present.
 */
package com.privovan.companion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/** Attaches the shared file and optional text to the chooser intent. */
public final class ShareChooserIntentConfigurer extends Lambda implements Function1 {
    public final SharePlugin.Args.FileArgs fileArgs;
    public final Activity activity;

    public ShareChooserIntentConfigurer(SharePlugin.Args.FileArgs fileArgs, Activity activity) {
        super(1);
        this.fileArgs = fileArgs;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        Intent launchChooser = (Intent) obj;
        Intrinsics.checkNotNullParameter(launchChooser, "$this$launchChooser");
        SharePlugin.Args.FileArgs fileArgs = this.fileArgs;
        Activity activity = this.activity;
        // The file name is used as a path; FileProvider throws IllegalArgumentException if the
        // path lies outside the provider's configured roots.
        File file = new File(fileArgs.getFileName());
        Activity activity2 = this.activity;
        StringBuilder sb = new StringBuilder();
        // The authority is the package name plus .fileprovider, for example
        // com.example.app.fileprovider, and must match the provider declared in the manifest.
        sb.append(activity2.getPackageName());
        sb.append(".fileprovider");
        Uri fileUri = FileProvider.getUriForFile(activity, sb.toString(), file);
        launchChooser.putExtra("android.intent.extra.STREAM", fileUri);
        // The type comes from the content resolver and can be null if the provider cannot resolve
        // one.
        launchChooser.setDataAndType(fileUri, this.activity.getContentResolver().getType(fileUri));
        String text2 = fileArgs.getText();
        // Text that is null or blank is left out of the intent.
        if (text2 != null && !StringsKt.isBlank(text2)) {
            launchChooser.putExtra("android.intent.extra.TEXT", fileArgs.getText());
        }
        return Unit.INSTANCE;
    }
}
