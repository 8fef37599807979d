package fi.eldelin.fuugo.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The code was compiled against the numbers in the hand-kept R$ files, so every resource that
 * aapt generates must carry the same number (res/values/public.xml pins them).
 */
public class ResourceIdTest
{
   @Test
   public void generatedIdsKeepTheNumbersOfTheKeptRFiles() throws Exception
   {
      Pattern constant = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
      int compared = 0;
      for (Class<?> type : R.class.getClasses())
      {
         Path kept = Paths.get("src/main/java/fi/eldelin/fuugo/library/R$" + type.getSimpleName() + ".java");
         if (!Files.exists(kept))
         {
            continue;
         }
         Matcher m = constant.matcher(new String(Files.readAllBytes(kept), "UTF-8"));
         while (m.find())
         {
            Field field;
            try
            {
               field = type.getField(m.group(1));
            }
            catch (NoSuchFieldException unused)
            {
               continue;
            }
            assertEquals(type.getSimpleName() + "." + m.group(1), (int)Long.decode(m.group(2)).longValue(), field.getInt(null));
            compared++;
         }
      }
      assertTrue("no resource compared", compared > 0);
   }
}
