package app.net;

public final class ArrayNotifier implements Runnable {
    final DirectoryLookup host;


    ArrayNotifier(DirectoryLookup host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // Removes the lookup from each non-null answer in array order. Null slots are skipped.
        for (int i = 0; i < DirectoryLookup.getAnswers(host).length; ++i) {
            if (DirectoryLookup.getAnswers(host)[i] != null)
                DirectoryLookup.getAnswers(host)[i].remove(host);
        }
    }
}
