package u1;

/**
 * Told the result of a request that the market app made about a game (for a delete, which parts
 * were removed: bit 0x01 the game files, 0x02 the saves).
 */
public interface OnGameResultListener {
    void onGameResult(int resultCode);
}
