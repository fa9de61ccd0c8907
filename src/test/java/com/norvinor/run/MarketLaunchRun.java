package com.norvinor.run;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The program's start (README "Start"): the market app hands the game file given as -Drom to the
 * app, which then runs by itself. Skipped unless -Drom is set.
 *
 *   mvn -o test -Dtest=MarketLaunchRun -Drom=/path/to/game.3ds [-Daction=0] [-DgameId=0]
 *       [-DkeepSaves=true] [-Dagree=false] [-Dshots=target/screens]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketLaunchRun {

    @Test
    public void run() throws Exception {
        String rom = System.getProperty("rom");
        Assume.assumeTrue("no -Drom given", rom != null && !rom.isEmpty());
        File source = new File(rom);
        MarketRun run = new MarketRun(new File(System.getProperty("shots", "target/screens")),
                Boolean.parseBoolean(System.getProperty("agree", "false")));
        // The market app keeps its downloads in its game folder and hands over that path.
        File folder = MarketRun.gameFolder();
        folder.mkdirs();
        File game = new File(folder, source.getName());
        Files.copy(source.toPath(), game.toPath(), StandardCopyOption.REPLACE_EXISTING);
        String name = source.getName().replaceFirst("\\.[^.]*$", "");
        run.start(MarketRun.marketIntent(Integer.parseInt(System.getProperty("action", "0")), game.getAbsolutePath(),
                Long.parseLong(System.getProperty("gameId", "0")), name,
                Boolean.parseBoolean(System.getProperty("keepSaves", "true"))));
        run.drive(Long.parseLong(System.getProperty("seconds", "30")) * 1000);
        run.log("activities: " + run.activities());
    }
}
