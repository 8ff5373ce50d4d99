package unnamed;

/*
 * TabSkip — ghi lại đối tượng vẽ; khi giao diện lớn và chế độ tự động bật mà mode3 = 0
 * thì chọn mục thay thế theo mục trước (last): 1 → mục cuối, 5 → 1, còn lại → 4.
 * Bỏ qua khi đang COMBO.
 */
final class TabSkip {
    static int last = -1; // mục chọn lần trước; -1 = không theo dõi
    static void fix(BoardPainter self) {
        // Stored before the combo check, so it is recorded on every call.
        BoardPainter.zzSelf = self;
        if (Cmb.combo) return;
        if (!TabUI.large() || !BoardPainter.autoMode) { last = -1; return; }
        int m = BoardPainter.mode3;
        if (m == 0) {
            int n = SmallUI.titles().length;
            // Example: last 1 with 6 titles gives 5, last 5 gives 1, and last -1 or any other
            // value gives 4.
            m = last == 1 ? n - 1 : last == 5 ? 1 : 4;
            BoardPainter.mode3 = m;
        }
        last = m;
    }
}
