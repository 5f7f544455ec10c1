/*
 * An immutable pair of long start and end values, made through a builder that defaults both to 0.
 * The Protobuf tags give start 1 and end 2, even though getEnd is declared first. The tags, not
 * the declaration order, set the field numbers.
 */
package app.model;

import com.google.firebase.encoders.proto.Protobuf;

public final  class SwappedRange {

  private final long start;
  private final long end;

  private static final SwappedRange DEFAULT = builder().build();

  SwappedRange(
      final long start,
      final long end) {

    this.start = start;
    this.end = end;
  }

  public static SwappedRangeBuilder builder() {
    return new SwappedRangeBuilder();
  }


  @Protobuf(tag = 2)
public long getEnd() {
    return end;
  }

  @Protobuf(tag = 1)
public long getStart() {
    return start;
  }

  public static final class SwappedRangeBuilder {
    private long start;
    private long end;

    SwappedRangeBuilder() {
      start = 0L;
      end = 0L;
    }

    public SwappedRange build() {
      return new SwappedRange(this.start, this.end);
    }

    public SwappedRangeBuilder setEnd(final long end) {
      this.end = end;
      return this;
    }

    public SwappedRangeBuilder setStart(final long start) {
      this.start = start;
      return this;
    }
  }
}
