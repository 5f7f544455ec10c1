/*
 * An immutable wrapper around one TimeRange span, tagged 1 for Protobuf encoding. The builder
 * starts with a null span, so calling build without setSpan yields a window whose getSpan returns
 * null.
 */
package app.model;

import com.google.firebase.encoders.proto.Protobuf;

public final  class TimeWindow {

  private final TimeRange span;

  private static final TimeWindow DEFAULT = builder().build();

  TimeWindow(
      final TimeRange span) {

    this.span = span;
  }

  public static TimeWindowBuilder builder() {
    return new TimeWindowBuilder();
  }


  @Protobuf(tag = 1)
public TimeRange getSpan() {
    return span;
  }

  public static final class TimeWindowBuilder {
    private TimeRange span;

    TimeWindowBuilder() {
      span = null;
    }

    public TimeWindow build() {
      return new TimeWindow(this.span);
    }

    public TimeWindowBuilder setSpan(final TimeRange span) {
      this.span = span;
      return this;
    }
  }
}
