/*
 * Activity service that works only on DTOs, converting at its boundary with ActivityMapper.
 * Updates check that the activity exists before saving, and lists can be limited to activities
 * whose fromDate falls in a range. getAllYears derives the distinct, sorted start years, and
 * getEarliestFromYear takes the first of them.
 */
package eu.symeza.researcher.services;

import eu.symeza.researcher.dto.ActivityDTO;
import eu.symeza.researcher.mapper.ActivityMapper;
import eu.symeza.researcher.postgresql.Activity;
import eu.symeza.researcher.repositories.ActivityRepository;
import eu.symeza.researcher.utils.NotFound;

import java.time.LocalDate;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ActivityService {

    @Autowired
    private ActivityRepository activityRepository;

    @Autowired
    private ActivityMapper activityMapper;

    public ActivityDTO save(ActivityDTO dto) {
        // A null id inserts a new row. A non-null id makes save merge onto that row, replacing
        // every column with the DTO's values, nulls included.
        return activityMapper.toDto(activityRepository.save(activityMapper.toEntity(dto)));
    }

    public ActivityDTO findById(Long id) {
        return activityMapper.toDto(activityRepository.findById(id).orElseThrow(() -> NotFound.of("Activity")));
    }

    public ActivityDTO updateActivity(ActivityDTO dto) {
        // Called only for its NotFound exception, so an unknown id stops here instead of reaching
        // save.
        findById(dto.getId());
        return save(dto);
    }

    public void deleteActivity(Long id) {
        // Unlike updateActivity, does no NotFound lookup first.
        activityRepository.deleteById(id);
    }

    public Integer getEarliestFromYear(Long researcherId) {
        List<Integer> years = getAllYears(researcherId);
        // Relies on getAllYears being sorted ascending; returns null when no activity has a
        // fromDate.
        return years.isEmpty() ? null : years.get(0);
    }

    public List<Integer> getAllYears(Long researcherId) {
        // Example: fromDates in 2021, none, 2019 and 2021 give [2019, 2021]; activities without a
        // fromDate are skipped.
        return activityRepository.findByResearcherId(researcherId).stream().map(Activity::getFromDate)
                .filter(Objects::nonNull).map(LocalDate::getYear).distinct().sorted().toList();
    }

    public List<ActivityDTO> findByResearcherId(Long researcherId, LocalDate from, LocalDate to) {
        // A null from returns all of the researcher's activities whatever to is; otherwise the
        // inclusive from-to range on fromDate applies.
        return activityMapper.toDtoList(from == null ? activityRepository.findByResearcherId(researcherId)
                : activityRepository.findByResearcherIdAndFromDateBetween(researcherId, from, to));
    }

    public List<ActivityDTO> findByActivityIdAndResearcherId(Long activityConfiguration, Long researcherId, LocalDate from, LocalDate to) {
        // Same choice as findByResearcherId, further restricted to one activity configuration.
        return activityMapper.toDtoList(from == null
                ? activityRepository.findByActivityConfigurationAndResearcherId(activityConfiguration, researcherId)
                : activityRepository.findByActivityConfigurationAndResearcherIdAndFromDateBetween(activityConfiguration, researcherId, from, to));
    }
}
