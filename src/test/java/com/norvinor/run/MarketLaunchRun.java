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
 * app, which then runs by itself; with -DarchiveId it hands over a shared save of that game to
 * download instead. Skipped unless -Drom is set.
 *
 *   mvn -o test -Dtest=MarketLaunchRun -Drom=/path/to/game.3ds [-Daction=0] [-DgameId=0]
 *       [-DkeepSaves=true] [-Dagree=false] [-Dshots=target/screens] [-DarchiveId=5]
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
        // The market app keeps each download in a folder of its own under its game folder and hands over that path.
        String name = source.getName().replaceFirst("\\.[^.]*$", "");
        File folder = new File(MarketRun.gameFolder(), name);
        folder.mkdirs();
        File game = new File(folder, source.getName());
        Files.copy(source.toPath(), game.toPath(), StandardCopyOption.REPLACE_EXISTING);
        String archiveId = System.getProperty("archiveId");
        run.start(archiveId != null ? MarketRun.downloadIntent(Long.parseLong(archiveId), game.getAbsolutePath(), name)
                : MarketRun.marketIntent(Integer.parseInt(System.getProperty("action", "0")), game.getAbsolutePath(),
                Long.parseLong(System.getProperty("gameId", "0")), name,
                Boolean.parseBoolean(System.getProperty("keepSaves", "true"))));
        run.drive(Long.parseLong(System.getProperty("seconds", "30")) * 1000);
        run.log("activities: " + run.activities());
        run.log("the game folder holds " + java.util.Arrays.toString(MarketRun.gameFolder().list()));
        for (android.app.Activity activity : run.activities()) {
            org.obsator.citra_emu.model.Game running = activity.getIntent().getParcelableExtra("game");
            if (running != null) {
                run.log(activity.getClass().getSimpleName() + (activity.isDestroyed() ? " (closed)" : "") + " runs "
                        + running.getTitle() + String.format(" (title id %016X) from %s", running.getTitleId(), running.getPath()));
            }
        }
    }
}
