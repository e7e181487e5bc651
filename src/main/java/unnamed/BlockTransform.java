package unnamed;

/** Wraps a two-argument block so it can be handed on as a data-store transform. */
public final class BlockTransform implements Block {
    public final Block block;
    public final Object state;
    public final int kind;

    public BlockTransform(Block block, Object state, int kind) {
        this.block = block;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object first, Object second) {
        return block.invoke(first, second);
    }
}
