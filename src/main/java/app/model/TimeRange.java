/*
 * An immutable pair of long start and end values, built through TimeRangeBuilder with both
 * defaulting to 0 and tagged 1 and 2 for Protobuf encoding. build runs no check, so any pair is
 * accepted, even one with start greater than end.
 */
package app.model;

import com.google.firebase.encoders.proto.Protobuf;

public final  class TimeRange {

  private final long start;
  private final long end;

  private static final TimeRange DEFAULT = builder().build();

  TimeRange(
      final long start,
      final long end) {

    this.start = start;
    this.end = end;
  }

  public static TimeRangeBuilder builder() {
    return new TimeRangeBuilder();
  }


  @Protobuf(tag = 1)
public long getStart() {
    return start;
  }

  @Protobuf(tag = 2)
public long getEnd() {
    return end;
  }

  public static final class TimeRangeBuilder {
    private long start;
    private long end;

    TimeRangeBuilder() {
      start = 0L;
      end = 0L;
    }

    public TimeRange build() {
      return new TimeRange(this.start, this.end);
    }

    public TimeRangeBuilder setStart(final long start) {
      this.start = start;
      return this;
    }

    public TimeRangeBuilder setEnd(final long end) {
      this.end = end;
      return this;
    }
  }
}
