package stubs.streamer;

/**
 * Part of the stand-in for the absent native streaming client StreamerClient: a reason a pull
 * session cannot go on, sent to the app as the problem element of a close (or of a
 * prirono-deny), in the form the app's ProblemReport.parse reads: errno, debug text, msgs (the
 * message keys its ProblemTranslator looks up in the lang file) and one pitem with its pargs.
 */
final class StreamProblem extends Exception
{
   final int errno;
   final String messages;
   final String problemId;
   final String[] args;

   StreamProblem(int errno, String messages, String problemId, String debug, String... args)
   {
      super(debug);
      this.errno = errno;
      this.messages = messages;
      this.problemId = problemId;
      this.args = args;
   }

   String toXml()
   {
      StringBuilder pargs = new StringBuilder();
      for (String arg : args)
         pargs.append(XmlLink.element("parg", null, "arg", arg));
      String item = XmlLink.element("pitem", pargs.length() == 0 ? null : pargs.toString(), "problemid", problemId);
      return XmlLink.element("problem", item, "errno", String.valueOf(errno), "debug", getMessage(), "msgs", messages);
   }
}
