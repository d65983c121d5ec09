package ir.ralrivo.taralcatalog;

import org.junit.Test;

import ir.ralrivo.taralcatalog.main.TabViewItemsFragment;

/**
 * Not a test: README's start command. It brings up the stand-in server, starts the app from its
 * launcher through to the main screen and prints the texts that screen shows.
 */
public class AppStart extends Harness {

    @Test
    public void start() throws Exception {
        startServer();
        TabViewItemsFragment main = startApp();
        System.out.println("---- " + main.getClass().getSimpleName() + " ----");
        System.out.print(texts(main.getWindow().getDecorView()));
    }
}
