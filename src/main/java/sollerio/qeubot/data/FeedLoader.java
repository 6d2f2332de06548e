package sollerio.qeubot.data;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Loads an RSS feed on its own thread and keeps its first item's title and description.
 * loading stays true from construction until the load ends, whether it failed or not.
 */
public class FeedLoader implements Runnable {
    public volatile boolean loading = true;

    private final String url;
    private volatile String title;
    private volatile String description;

    public FeedLoader(String url) {
        this.url = url;
    }

    public void start() {
        new Thread(this, "FeedLoader").start();
    }

    @Override
    public void run() {
        try (InputStream in = new URL(url).openStream()) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            Element item = (Element) doc.getElementsByTagName("item").item(0);
            title = item.getElementsByTagName("title").item(0).getTextContent();
            description = item.getElementsByTagName("description").item(0).getTextContent();
        } catch (Exception ignored) {
        } finally {
            loading = false;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
