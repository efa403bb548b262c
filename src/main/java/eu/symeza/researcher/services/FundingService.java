/*
 * Funding service that works on DTOs, converting at its boundary with FundingMapper. Updates
 * confirm that the record exists before saving, and listing can be limited to records whose
 * fromDate falls between two dates.
 */
package eu.symeza.researcher.services;

import eu.symeza.researcher.dto.FundingDTO;
import eu.symeza.researcher.mapper.FundingMapper;
import eu.symeza.researcher.repositories.FundingRepository;
import eu.symeza.researcher.utils.NotFound;

import java.time.LocalDate;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FundingService {

    @Autowired
    private FundingRepository fundingRepository;

    @Autowired
    private FundingMapper fundingMapper;

    public FundingDTO save(FundingDTO dto) {
        // A null id inserts a new row. A non-null id merges onto that row, overwriting every
        // column with the DTO's values, nulls included.
        return fundingMapper.toDto(fundingRepository.save(fundingMapper.toEntity(dto)));
    }

    public FundingDTO findById(Long id) {
        return fundingMapper.toDto(fundingRepository.findById(id).orElseThrow(() -> NotFound.of("Funding")));
    }

    public FundingDTO updateFunding(FundingDTO dto) {
        // Run only for its NotFound exception, so an unknown id never reaches save.
        findById(dto.getId());
        return save(dto);
    }

    public void deleteFunding(Long id) {
        fundingRepository.deleteById(id);
    }

    public List<FundingDTO> findByResearcherId(Long researcherId, LocalDate from, LocalDate to) {
        // A null from ignores to and returns all of the researcher's funding; otherwise fromDate
        // must lie inclusively between from and to.
        return fundingMapper.toDtoList(from == null ? fundingRepository.findByResearcherId(researcherId)
                : fundingRepository.findByResearcherIdAndFromDateBetween(researcherId, from, to));
    }
}
