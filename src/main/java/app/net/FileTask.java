/*
 * A channel handler that keeps a recorder together with an input file and an output file. Its
 * superclass is built with null and 2000.
 */
package app.net;

import java.io.File;

public final class FileTask extends BaseChannelHandler {

   FileTask(FileSinkRecorder fileSinkRecorder, File file, File file2) {
      super(null, 2000);
      this.recorder = fileSinkRecorder;
      this.inputFile = file;
      this.outputFile = file2;
   }

   private File inputFile;
   private File outputFile;
   final FileSinkRecorder recorder;
}
