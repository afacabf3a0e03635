// The device run: the program started as a phone starts it, playing a script (-Dscript=<file>) and printing what reached the script side.
package devicerun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class DeviceRun {
    @Test
    public void run() throws Exception {
        String script = System.getProperty("script", "examples/session.script");
        try (DeviceHost host = DeviceHost.start()) {
            System.out.println("splash shown: " + (host.splash() != null));
            for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
                if (line.isBlank() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                Object result = host.run(line);
                if (result != null) System.out.println("returned " + result);
            }
        }
    }
}
