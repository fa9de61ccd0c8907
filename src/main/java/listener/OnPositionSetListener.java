package listener;

/**
 * Receives a position typed into EditPositionDialog (also known as app.callback.PositionCallback).
 */
public interface OnPositionSetListener {

    void setBeanPosition(int x, int y);
}
