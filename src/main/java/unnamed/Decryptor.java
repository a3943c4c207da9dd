package unnamed;

/**
 *  The owner of a decrypt run without a UI: its events go to a DecryptListener, which drops them.
 */
class Decryptor
{
private final BaseListener listener = new DecryptListener (this);
}
