package app.net;

/**
 * Flushes the directory lookup of an address set.
 */
public final class PollTask implements Runnable {

  final AddressSet owner;

  PollTask(AddressSet addresses) {
    owner = addresses;
  }

  @Override
  public final void run() {
    // Flushes the lookup of the set's owner, not of the set itself.
    DirectoryLookup.flush(owner.owner);
  }
}
