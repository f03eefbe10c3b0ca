/*
 * Keeps the locals of ArchiveHandler.extract across suspension points, such as the zip, its entry
 * iterator, the current entry and files, and timing values. A suspended extraction can therefore
 * resume where it stopped.
 */
package app.archive;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.Closeable;
import java.io.File;
import java.util.Iterator;
import java.util.zip.ZipFile;

public final class ExtractContinuation extends ContinuationImpl {
   public double startTime;
   public double elapsed;
   public Object result;
   public final ArchiveHandler owner;
   public int index;
   public int label;
   public Iterator entries;
   public boolean done;
   public ZipFile zip;
   public Closeable closeable;
   public Object entry;
   public File outFile;
   public File file;
   public String name;

   public ExtractContinuation(ArchiveHandler owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // Setting the sign bit of label follows the usual Kotlin state-machine layout, marking the
      // next extract call as a resume of this frame rather than a fresh call.
      this.label |= Integer.MIN_VALUE;
      // The real state travels in this object's fields, not in the other arguments.
      return this.owner.extract(null, null, null, false, 0, this);
   }
}
