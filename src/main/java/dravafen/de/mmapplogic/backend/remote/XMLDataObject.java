package dravafen.de.mmapplogic.backend.remote;

/**
 * An object read from a remote XML response.
 */
public interface XMLDataObject {
}
