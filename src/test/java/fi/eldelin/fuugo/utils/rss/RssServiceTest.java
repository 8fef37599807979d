package fi.eldelin.fuugo.utils.rss;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A feed is read up to the handler's item limit, and one that can't be read gives no articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RssServiceTest
{
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   @Test
   public void aFeedPastTheLimitKeepsWhatWasReadAndAMissingOneGivesNone() throws Exception
   {
      StringBuilder feed = new StringBuilder("<rss><channel>");
      for (int i = 0; i < 160; i++)
      {
         feed.append("<item><title>Story ").append(i).append("</title></item>");
      }
      File file = folder.newFile("feed.xml");
      Files.write(file.toPath(), feed.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8));

      List articles = (List) new RssService().doInBackground(new String[] { file.toURI().toString() });
      assertEquals(150, articles.size());
      assertEquals("Story 149", ((Article) articles.get(149)).getTitle());

      List none = (List) new RssService().doInBackground(new String[] { new File(folder.getRoot(), "gone.xml").toURI().toString() });
      assertEquals(0, none.size());
   }
}
