package var3d.net.center;

// Type of game
public enum GameType {
    // Infinite game
    Infinite,
    // Timed game
    Timed,
    // Missions game
    Mission
}
